/*
 * The office viewer options sheet's night-mode switch: the viewer toggles its colours (the slot
 * it set, AppUtils.onToggleDarkMode) and the sheet closes.
 */
package app.defaultreader

import android.widget.CompoundButton
import app.util.AppUtils

class OptionCheckListener(val sheet: ViewerOptionsSheet) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppUtils.onToggleDarkMode?.invoke()
        sheet.dismiss()
    }
}
