/*
 * Builds Handlers on a given Looper, preferring asynchronous ones, and exposes one for the main
 * looper wrapped in SetDefaultClickListener.
 */
package app.threads

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    // Prefers an asynchronous Handler; falls back to a plain one when the hidden constructor is missing.
    fun createHandler(looper: Looper): Handler = when {
        // From API 28 the createAsync factory is called through reflection.
        Build.VERSION.SDK_INT >= 28 -> { Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler }
        else -> {
            val constructor = try { Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java) } catch (e: NoSuchMethodException) { null }
            // The third argument true asks for asynchronous messages; the null callback leaves
            // messages to the Handler itself.
            constructor?.newInstance(looper, null, true) ?: Handler(looper)
        }
    }

    /**
     * Any failure while creating the handler, including reflection errors, leaves main null
     * instead of throwing during object initialization.
     */
    val main = runCatching { SetDefaultClickListener(createHandler(Looper.getMainLooper())) }.getOrNull()
}
