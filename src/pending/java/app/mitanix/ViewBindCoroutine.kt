/*
 * Passes the scope and view straight to host.callback and adds no logic of its own.
 */
package app.mitanix

import android.view.View
import kotlinx.coroutines.CoroutineScope

suspend fun viewBindCoroutine(scope: CoroutineScope, host: LongClickListener, view: View) {
        host.callback(scope, view)
    }
