/*
 * Logs the start and each end of an embedded discount screen request.
 */
package presentation

import logging.Logger

object DisplayTrace {
    fun start(message: String, vararg args: Any?) {
        Logger.Default.tag("DisplayTrace").debug(message, *args)
    }

    fun end(message: String, vararg args: Any?) {
        Logger.Default.tag("DisplayTrace").debug(message, *args)
    }
}
