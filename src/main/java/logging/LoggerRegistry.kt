/*
 * Static entry to the shared Logger, for callers that log without holding a tree.
 */
package logging

object LoggerRegistry {
    @JvmField
    val logger: Logger2 = Logger.Default

    /** The name some callers use for [logger]. */
    @JvmStatic
    val instance: Logger2 get() = logger

    @JvmStatic
    fun tag(tag: String): Logger2 = logger.tag(tag)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = logger.info(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = logger.warn(message, *args)

    @JvmStatic
    fun error(t: Throwable?, message: String, vararg args: Any?) = logger.error(t, message, *args)

    @JvmStatic
    fun log(message: String, vararg args: Any?) = logger.log(message, *args)

    @JvmStatic
    fun logError(t: Throwable?, message: String, vararg args: Any?) = logger.error(t, message, *args)

    /** A caught exception worth keeping: logged at error level with its stack. */
    @JvmStatic
    fun logException(t: Throwable?, message: String = "", vararg args: Any?) = logger.error(t, message, *args)

    @JvmStatic
    fun recordException(t: Throwable?, message: String, vararg args: Any?) = logger.error(t, message, *args)
}
