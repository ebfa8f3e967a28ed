/*
 * Reads a bundled routing JSON raw resource; null when it can't be read or is blank.
 */
package routing

import android.content.Context

object BundledRoutingLoader {
    fun load(resId: Int, context: Context): String? = runCatching {
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }.getOrNull()?.takeIf { it.isNotBlank() }
}
