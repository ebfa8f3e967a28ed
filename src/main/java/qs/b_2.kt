/*
 * A Timber tree under the short names its callers use: a debug, b error, c error from a
 * throwable, d error with a throwable and a message, i warning, k the same tree with a one-shot
 * tag. Messages are Timber format strings with their arguments.
 */
package qs

import timber.log.Timber

open class b_2(private val tree: Timber.Tree) {
    fun a(message: String?, vararg args: Any?) = tree.d(message, *args)

    fun b(message: String?, vararg args: Any?) = tree.e(message, *args)

    fun c(t: Throwable?) = tree.e(t)

    fun d(t: Throwable?, message: String?, vararg args: Any?) = tree.e(t, message, *args)

    fun i(message: String?, vararg args: Any?) = tree.w(message, *args)

    fun k(tag: String): b_2 = b_2(Timber.tag(tag))
}
