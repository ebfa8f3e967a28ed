/*
 * The obfuscated name of FragmentActivity in the RevenueCat paywall presenters and handlers
 * (Kotlin callers; Java callers name FragmentActivity).
 */
package androidx.fragment.app

typealias n0_2 = FragmentActivity
