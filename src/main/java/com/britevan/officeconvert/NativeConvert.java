/*
 * Declares the static native entry points of the conversion engine, covering setup, font and
 * scratch configuration, job runs and cancellation tokens. A call throws UnsatisfiedLinkError if
 * no loaded library provides the matching symbol.
 */
package com.britevan.officeconvert;

import android.content.res.AssetManager;

/** Native JNI bridge layout; signatures must match native exports exactly. */
public final class NativeConvert {
    public static final native String nativeCapabilities();

    public static final native String nativeDescribeFonts(String directory, String cacheDirectory, boolean includeFamilies);

    public static final native void nativeEngineTask(long taskId);

    /**
     * Registers the host object that native code can call back through post with a task id.
     */
    public static final native int nativeInit(NativeEngineHost engineHost);

    public static final native byte[] nativeRun(int job, int flags, byte[] input, long cancellationToken, NativeProgressSink progressSink);

    public static final native void nativeSetFontAssets(AssetManager assetManager);

    public static final native void nativeSetScratchDirectory(String directory);

    public static final native void nativeTokenCancel(long cancellationToken);

    /**
     * The returned handle is what nativeRun, nativeTokenCancel and nativeTokenRelease take as
     * their long cancellation token.
     */
    public static final native long nativeTokenCreate();

    public static final native void nativeTokenRelease(long cancellationToken);
}
