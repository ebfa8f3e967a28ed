/*
 * The app's Timber facade (d_2.a) under the name the exit popup's presenter logs through: d logs
 * an error with its throwable.
 */
package qs

object LoggerRegistry {
    @JvmStatic
    fun d(t: Throwable?, message: String?, vararg args: Any?) = d_2.a.d(t, message, *args)
}
