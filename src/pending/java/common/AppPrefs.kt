/*
 * androidx.core's bundleOf under the name app.tasks.ActionDispatch 20 calls (common.AppPrefs): a
 * Bundle of the given key-value pairs (keys are Strings).
 */
package common

import android.os.Bundle

object AppPrefs {
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<*, *>): Bundle =
        androidx.core.os.bundleOf(*pairs.map { (it.first as String) to it.second }.toTypedArray())
}
