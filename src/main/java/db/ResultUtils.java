/*
 * The base of the office viewer's save requests (app.office OverwriteMode, CopyFileAction), which
 * OfficeSaveResult holds as its mode.
 */
package db;

public class ResultUtils {
    protected ResultUtils() {
    }
}
