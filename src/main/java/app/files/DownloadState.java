/*
 * Five states in declared order, NEW first and PROCESSED last.
 */
package app.files;

public enum DownloadState {
    NEW,
    DOWNLOAD_RUNNING,
    DOWNLOAD_FAILED,
    DOWNLOAD_SUCCESS,
    PROCESSED,
}
