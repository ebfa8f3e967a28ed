/*
 * Returns the sheet for every value of kind, so both branches behave the same.
 */
package app.dialogs

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SheetOwnerAccessor(val sheet: OptionsBottomSheet, val kind: Int) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = when (kind) {
        0 -> sheet
        else -> sheet
    }
}
