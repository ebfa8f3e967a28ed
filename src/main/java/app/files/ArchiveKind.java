/*
 * Lists the two archive kinds callers tell apart: ZIP and ASSET.
 */
package app.files;

public enum ArchiveKind {
    ZIP,
    ASSET
}
