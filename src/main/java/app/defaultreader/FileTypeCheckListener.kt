/*
 * Reacts to a checked-state change by looking only at the sheet's file name, firing
 * AppUtils.onPdfSelected or onOtherSelected and then dismissing the sheet.
 */
package app.defaultreader

import android.widget.CompoundButton
import app.util.AppUtils

class FileTypeCheckListener(private val dialog: ViewerOptionsSheet): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val selectedFile = dialog.myfile
        val fileName = selectedFile.name
        // The test is case-sensitive and ignores isChecked, so "A.PDF" fires onOtherSelected.
        if (fileName.endsWith(".pdf")) {
            AppUtils.onPdfSelected?.invoke()
            dialog.dismiss()
        } else {
            AppUtils.onOtherSelected?.invoke()
            dialog.dismiss()
        }
    }
}
