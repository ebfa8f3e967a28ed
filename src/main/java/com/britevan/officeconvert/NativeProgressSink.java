/*
 * Callback passed to nativeRun that receives progress as a stage, done and total counts, and an
 * event kind.
 */
package com.britevan.officeconvert;

public interface NativeProgressSink {
    void onProgress(int stage, int done, int total, int eventKind);
}
