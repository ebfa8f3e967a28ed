/*
 * Finds the activity behind a view's context (unwrapping ContextWrappers), or null when there is
 * none or it is finishing or destroyed.
 */
package billing.config

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {
    @JvmStatic
    fun findUsableActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c.takeUnless { it.isFinishing || it.isDestroyed }
            c = c.baseContext
        }
        return null
    }
}
