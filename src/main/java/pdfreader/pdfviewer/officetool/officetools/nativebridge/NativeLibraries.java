/*
 * Loads the native code once per process and checks that the two libraries report matching ABIs.
 * It is synchronized so that callers such as TextBridge share one guarded load.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge;

/**
 * Loads the two native libraries (`officecore` first, then the JNI bridge over
 * it). Once a load fails, the failure is cached and rethrown.
 */
public final class NativeLibraries {

    public static volatile boolean loaded;
    /**
     * Set only in the catch block and never cleared, so a failed load is never retried.
     */
    public static Throwable loadError;
    public static final NativeLibraries INSTANCE = new NativeLibraries();

    public static synchronized void loadLibraries() {
        if (loaded) return;
        Throwable cached = loadError;
        if (cached != null) {
            // Rethrows the very throwable that was cached, unchecked, so later callers see the
            // original error and not a new one.
            throw NativeLibraries.<RuntimeException>sneakyThrow(cached);
        }
        try {
            System.loadLibrary("officecore");
            System.loadLibrary("officetools_jni");
            // Version handshake: the core must report the same ABI this
            // viewer build was compiled against.
            long abi = nativeCoreAbi();
            // The high 32 bits hold the ABI the viewer was built against, and the low 32 bits the
            // ABI the core reports. For example, 0x0000000300000003 splits into 3 and 3 and passes
            // the check.
            int builtAbi = (int) (abi >>> 32);
            int coreAbi = (int) abi;
            if (builtAbi != coreAbi) {
                throw new UnsatisfiedLinkError(
                    "office-viewer-lib was built against office-core-lib ABI " + builtAbi +
                    ", but the libofficecore.so in this app reports ABI " + coreAbi +
                    ". Use the office-core-lib that office-viewer-lib 1.6.0 declares (do not pin " +
                    "office-core-lib to another version, and release the viewer and the converter together)."
                );
            }
            // Set only after both loads and the ABI check succeed, so a mismatch leaves loaded
            // false and is cached as loadError.
            loaded = true;
        } catch (Throwable t) {
            loadError = t;
            throw t;
        }
    }

    private static final native long nativeCoreAbi();

    /** Rethrows a cached throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, passes through.
        // The RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
