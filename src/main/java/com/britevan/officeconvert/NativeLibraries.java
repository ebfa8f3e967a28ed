/*
 * Declares a single private native query, nativeCoreAbi, that returns a long from native code.
 */
package com.britevan.officeconvert;

public final class NativeLibraries {

    private static final native long nativeCoreAbi();

}
