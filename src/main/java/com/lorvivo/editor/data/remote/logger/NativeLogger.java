/*
 * Static bridge to a native logging library: the static initializer loads it once, when the class
 * is first initialized, and log forwards a type and tag with fixed extra arguments to nativeLog,
 * returning its int result. If loading fails, the error is logged and PdfEditor is told licensing
 * is denied, with loaded left false.
 */
package com.lorvivo.editor.data.remote.logger;

import android.util.Log;

import com.lorvivo.editor.sdk.PdfEditor;

/**
 * Forwards log calls to the native crashLogger library.
 */
public abstract class NativeLogger {
    public static volatile boolean loaded;

    // Licensing is denied when the native library cannot be loaded.
    static {
        try {
            System.loadLibrary("crashLogger");
            // Set only after loadLibrary returns normally, so loaded stays false on any failure.
            loaded = true;
        } catch (Throwable e) {
            Log.e("NativeLogger",
                "libcrashLogger.so failed to load — treating as tampered, denying", e);
            PdfEditor.setLicensingDenied$InAppSdk(true);
        }
    }

    private static native int nativeLog(
        String type,
        String tag,
        String encoded1,
        String encoded2,
        String encoded3,
        String encoded4,
        String encoded5,
        String encoded6,
        String encoded7,
        String extra
    );

    /**
     * Passes a log entry to the native logger.
     * @param type The type of log
     * @param tag The tag for the log
     * @return The value returned by the native logger
     */
    public static int log(String type, String tag) {
        // Only type and tag vary per call; the remaining eight arguments are constants passed
        // unchanged to the native side.
        return nativeLog(
            type,
            tag,
            "Hzdn5gj3Zucl4wnCHvFjpA",
            "djdx5yrbduEjvUnAGPdu1Q",
            "DjZy",
            "DjZyjC/cUacHmXiiHZQ7hBVxIdA",
            "DAFA0ATSfe95pkOF",
            "DAFA0ATSfe8Tl3jfXrwu",
            "JwdV0x+kPacntl3cRq04zhVxKN59owmiXPchPhrONqo2XEDTBbFkuXinSJRY6y+TFGoQ02i2BA",
            ""
        );
    }
}
