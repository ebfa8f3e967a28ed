/*
 * Wraps NativeLibraries with its own cached flags, so callers get a boolean instead of an
 * exception.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge;

import java.nio.ByteBuffer;

/**
 * Loads the native libraries on demand and exposes the native text-buffer
 * functions to the JVM.
 */
public final class TextBridge {

    public static final TextBridge INSTANCE = new TextBridge();
    private TextBridge() { }

    private static volatile boolean sLoaded = false;
    private static volatile Throwable sLoadError = null;

    /** Returns true when the native libs are loaded and ready. Idempotent. */
    public synchronized boolean ensureLoaded() {
        if (sLoaded) return true;
        // After any failure this returns false at once without calling NativeLibraries again.
        if (sLoadError != null) return false;
        try {
            NativeLibraries.INSTANCE.loadLibraries();
            sLoaded = true;
            return true;
        } catch (Throwable t) {
            // The throwable is stored, not rethrown, and getLoadFailure returns it. It stays null
            // until loading fails.
            sLoadError = t;
            return false;
        }
    }

    public Throwable getLoadFailure() { return sLoadError; }

    // --- native methods --------------------------------------------------

    public static native long nativeReadFlat(byte[] bytes, String codecName);

    /**
     * nativeReadFlat is the only function here that returns a long, and nativeBuffer and
     * nativeFree each take a long handle.
     */
    public static native ByteBuffer nativeBuffer(long handle);

    public static native void nativeFree(long handle);
}
