/*
 * The obfuscated name of DialogFragment that the paywall's dialog fragments extend (a class, so
 * the Java fragments can extend it too).
 */
package androidx.fragment.app

open class y_2 : DialogFragment()
