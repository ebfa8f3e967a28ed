/*
 * Stands in for Compose's saveable-state holders (private parts of androidx.compose.runtime.saveable),
 * under the names app.tasks.ActionDispatch 19 and 20 (the merged hub's "resolve the saved value" and
 * "fill the saved bundle" steps) read: the members they read only. Nothing in the app implements them.
 */
package saveable

import android.os.Bundle

interface ValueHolder {
    val resolver: ValueResolver
    val value: Any?
}

interface ValueResolver {
    fun resolve(holder: ValueHolder, value: Any): Any?
}

interface BundleBuilder {
    val filler: BundleFiller
}

interface BundleFiller {
    fun fill(bundle: Bundle)
}
