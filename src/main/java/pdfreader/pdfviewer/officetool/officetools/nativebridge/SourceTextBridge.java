/*
 * Declares native text-source functions. nativeOpen takes a path and a password and returns a
 * long, and the remaining per-source calls take a long index. nativePreview and
 * nativeCancelPreview take no index, so they act outside any opened source.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge;

import java.nio.ByteBuffer;

/**
 * JNI entry points for row-indexed text sources.
 */
public abstract class SourceTextBridge {

    public static native long[] nativeFindAll(long index, String query, boolean wholeWord, int maxWork);

    /**
     * The start row, column, direction and wrap flag go in as arguments, and the long[] out
     * carries results back beside the boolean.
     */
    public static native boolean nativeFind(long index, String query, boolean wholeWord, long startRow,
            int startColumn, boolean forward, boolean wrap, long[] out);

    public static native long nativeOpen(String path, String debugSafPath, String password);

    public static native void nativeCancel(long index);

    public static native void nativeCancelPreview();

    public static native void nativeClose(long index);

    public static native void nativeResetCancel(long index);

    public static native int nativePreview(String path, int bytesPerSample, String charsetName, String password, long maxRowBytes, int tsvDamageDivisor);

    /**
     * Returns a direct buffer instead of an array, so callers read it through the ByteBuffer API.
     */
    public static native ByteBuffer nativeWindow(long index, long centerRow, int radius, String term, boolean matchCase);

    public static native boolean nativeIndexStep(long index, long r);

    public static native long nativeRowForLine(long index, long line);

    public static native String nativeRowText(long index, long r);

    /**
     * Counts come back through out rather than as a return value, so the caller must size the
     * array.
     */
    public static native void nativeCounts(long index, long[] out);

    public static native String nativeEncoding(long index);
}
