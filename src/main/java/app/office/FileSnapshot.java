/*
 * Stores a file's length, last-modified time and readability as immutable values captured at one
 * moment.
 */
package app.office;

public final class FileSnapshot {
    public final long length;
    public final long lastModified;
    public final boolean readable;

    public FileSnapshot(long length, long lastModified, boolean readable) {
        this.length = length;
        this.lastModified = lastModified;
        this.readable = readable;
    }
}
