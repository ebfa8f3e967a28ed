/*
 * Step log of the discount and popup flows: node() logs a step, end() the step that ends a flow.
 */
package support

import logging.Logger

object DebugLogger {
    @JvmStatic
    fun node(message: String, vararg args: Any?) {
        Logger.Default.tag("IapFlow").debug(message, *args)
    }

    @JvmStatic
    fun start(message: String, vararg args: Any?) {
        Logger.Default.tag("IapFlow").debug("START " + message, *args)
    }

    @JvmStatic
    fun end(message: String, vararg args: Any?) {
        Logger.Default.tag("IapFlow").debug("END " + message, *args)
    }
}
