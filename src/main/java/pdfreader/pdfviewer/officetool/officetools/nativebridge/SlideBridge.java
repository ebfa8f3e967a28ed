/*
 * Declares native slide functions that have no Java bodies, so each call depends on the native
 * libraries already being loaded. nativeOpen is the only function here that returns a long, and
 * every other function takes a long idx as its first argument. Editing goes through the nativeEdit
 * group, which covers begin, apply, history, save, state, layouts and text shapes. Slideshow
 * playback is described per slide and step.
 */
package pdfreader.pdfviewer.officetool.officetools.nativebridge;

/**
 * JNI entry points for slide documents.
 */
public abstract class SlideBridge {
    public static native int[] nativeGeometry(long idx);

    public static native int[] nativeAdvance(long idx);

    public static native boolean nativeNeedsFallbackFont(long idx);

    public static native boolean nativeAddFallbackFont(long idx, byte[] bytes, int ttcIndex);

    /** Open the editing session over the doc. */
    public static native int nativeEditBegin(long idx);

    public static native int nativeEditApply(long idx, int slide, int op, int shape,
                                             int value, int anchor, String text);

    public static native int nativeEditHistory(long idx, boolean redo);

    public static native int nativeEditSave(long idx, String path);

    /**
     * The long[] out lets native code hand back several values alongside the boolean result.
     */
    public static native boolean nativeEditState(long idx, long[] out);

    public static native String[] nativeEditLayouts(long idx);

    public static native String[] nativeEditTextShapes(long idx, int slide);

    public static native int[] nativePictureExtent(long idx, int pic);

    public static native byte[] nativePictureBytes(long idx, int pic);

    public static native String[] nativeLinkAt(long idx, int slide, float x, float y);

    /**
     * Both passwords arrive as byte arrays rather than strings. errCode is an array, so native
     * code can write a status back that the caller reads after the call.
     */
    public static native long nativeOpen(
            byte[] bytes, byte[] password, int mapIndex,
            byte[] writePassword, byte[][] extraFonts,
            String unlockOut, int[] errCode
    );

    public static native String nativeSlideNotes(long idx, int slide);

    public static native int nativeSlideshowStepCount(long idx, int slide);

    public static native int nativeSlideshowDurationMs(long idx, int slide, int step);

    public static native byte[] nativeSlideCommands(long idx, int slide);

    /**
     * The commands, recipe and layer variants share the slide, step, width, height and
     * pageBackground arguments, and the layer call adds a long item.
     */
    public static native byte[] nativeSlideshowCommands(long idx, int slide, int step, int width, int height, int pageBackground);

    public static native byte[] nativeSlideshowRecipe(long idx, int slide, int step, int width, int height, int pageBackground);

    public static native int nativeSlideshowFrameCount(long idx, int slide, int step);

    public static native byte[] nativeSlideshowLayer(long idx, int slide, int step,
            int width, int height, int pageBackground, long item);

    /**
     * Declared void, so a failure to release cannot be reported back to Java.
     */
    public static native void nativeFree(long idx);
}
