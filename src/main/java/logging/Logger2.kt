/*
 * The SDK's log tree: tag() names the next message, the level functions format their arguments
 * with String.format and write to android.util.Log.
 */
package logging

import android.util.Log

open class Logger2 {
    private val nextTag = ThreadLocal<String?>()

    fun tag(tag: String): Logger2 {
        nextTag.set(tag)
        return this
    }

    fun setTag(tag: String) {
        nextTag.set(tag)
    }

    fun debug(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun log(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun info(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)

    fun warn(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)

    fun d(message: String, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun w(message: String, vararg args: Any?) = write(Log.WARN, null, message, args)

    fun i(message: String, vararg args: Any?) = write(Log.INFO, null, message, args)

    fun e(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)

    fun warnWithCause(t: Throwable?, message: String, vararg args: Any?) = write(Log.WARN, t, message, args)

    fun error(message: String, vararg args: Any?) = write(Log.ERROR, null, message, args)

    fun error(t: Throwable?, message: String, vararg args: Any?) = write(Log.ERROR, t, message, args)

    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) {
        val tag = nextTag.get() ?: "IapSdk"
        nextTag.remove()
        val text = if (args.isEmpty()) message else runCatching { message.format(*args) }.getOrDefault(message)
        Log.println(priority, tag, if (t == null) text else text + "\n" + Log.getStackTraceString(t))
    }

}
