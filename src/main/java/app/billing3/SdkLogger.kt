/*
 * Logs one line of the SDK's configuration changes.
 */
package app.billing3

import logging.Logger

object SdkLogger {
    @JvmStatic
    fun node(message: String, vararg args: Any?) {
        Logger.Default.tag("IapSdk").debug(message, *args)
    }
}
