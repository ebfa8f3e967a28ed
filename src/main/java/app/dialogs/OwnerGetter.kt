/*
 * A zero-argument function that returns the ViewerOptionsSheet it was built with, whatever the
 * action code.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class OwnerGetter(val fragment: ViewerOptionsSheet, val action: Int) : Lambda<Fragment>(0),
    () -> Fragment {
    override operator fun invoke(): Fragment {
        return when (action) {
            0 -> fragment
            else -> fragment
        }
    }

}
