/*
 * Handles a tap on one of the image options sheet's rows, choosing the operation by the action
 * code given at construction: 0 renames and 1 deletes the sheet's file through DialogUtils with
 * the home and all-files view models, and any other value opens a details sheet.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import app.ads.listing.DialogUtils

class FileOptionClickListener(val sheet: ImageOptionsSheet, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {

            0 -> {
                sheet.run {
                    DialogUtils.renameFile(
                        requireActivity(),
                        myfile,
                        homeVm,
                        allFilesVm
                    )
                    dismiss()
                }
            }

            1 -> {
                sheet.run {
                    DialogUtils.deleteFile(
                        requireActivity(),
                        myfile,
                        homeVm,
                        allFilesVm
                    )
                    dismiss()
                }
            }

            else -> {
                val bottomSheetView = FileDetailsSheet()

                val bundle = Bundle()
                bundle.putString("Filepath", sheet.myfile.absolutePath)
                bottomSheetView.arguments = bundle
                // The options sheet is dismissed before the details sheet is shown, and the file's
                // absolute path travels under the "Filepath" argument key.
                sheet.dismiss()
                bottomSheetView.show(
                    sheet.requireActivity().supportFragmentManager,
                    "Detail_BTSV"
                )
            }
        }
    }
}
