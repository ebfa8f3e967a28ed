/*
 * Holds one private compile-time flag, fixed at false, and no methods.
 */
package com.hm.admanagerx;

public final class InterAdLoaderXKt {

    private static final boolean FORCE_FAIL_SPLASH_SECOND_OPEN = false;
}
