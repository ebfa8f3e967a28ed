/*
 * Builds a fresh Handler bound to the main looper on each call.
 */
package app.painter

import android.os.Handler
import android.os.Looper

object MainHandlerHolder {
    val mainHandlerFactory: () -> Any = { Handler(Looper.getMainLooper()) }
}
