/*
 * Carries out one action from an options sheet for the sheet's file, chosen by actionId when the
 * row is clicked. Most actions read sheet.file and call the sheet's view models or file helpers,
 * then close the sheet. Any actionId outside 0 to 8 creates a shortcut.
 */
package app.dialogs

import app.ads.listing.createShortcut
import app.ads.listing.openFile
import app.ads.listing.openPdfIfSpaceAvailable
import app.ads.listing.shareFiles
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ads.listing.DialogUtils
import java.io.File
import java.util.Calendar
import pdf.documentreader.pdfreader.documentviewer.R

class FileOptionsClickListener(val sheet: OptionsBottomSheet, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val fileDetailsDialog = FileDetailsSheet()
                val bundle = Bundle()
                bundle.putString("Filepath", sheet.file!!.absolutePath)
                // A stored lastModified of 0 means none was given, so the details sheet gets the
                // file's own timestamp instead.
                if (sheet.lastModified.toString() == "0") bundle.putLong(
                    "lastModified",
                    sheet.file!!.lastModified()
                ) else bundle.putLong("lastModified", sheet.lastModified)
                fileDetailsDialog.arguments = bundle
                sheet.dismiss()
                // The activity's fragment manager owns the details sheet, so it outlives this
                // sheet, which was just dismissed.
                fileDetailsDialog.show(sheet.requireActivity().supportFragmentManager, "Detail_BTSV")
            }

            1 -> {
                // Every "/root" in the path is removed, not only a leading one;
                // "/root/storage/a.pdf" becomes "/storage/a.pdf".
                val uriToShare =
                    sheet.file!!.absolutePath.toString().replace("/root", "", false)

                shareFiles(sheet.requireActivity(), File(uriToShare))
                sheet.dismiss()
            }

            2 -> {

                // Favourites use the same call for both directions: true with the current time
                // adds, and false in action 3 removes.
                sheet.getHomeVM().addToFvr8(
                    sheet.file!!.path,
                    true,
                    Calendar.getInstance().getTimeInMillis()
                )
                Toast.makeText(sheet.activity, R.string.addedinFav, Toast.LENGTH_SHORT).show()
                sheet.dismiss()
            }

            3 -> {

                sheet.getHomeVM().addToFvr8(
                    sheet.file!!.path,
                    false,
                    Calendar.getInstance().getTimeInMillis()
                )
                Toast.makeText(sheet.activity, R.string.removedFromFav, Toast.LENGTH_SHORT).show()
                sheet.dismiss()
            }

            4 -> {
                // When the file is missing, a toast is shown and the sheet stays open.
                if (sheet.file!!.exists()) {


                    openFile(sheet.requireActivity(), sheet.file!!)
                    sheet.dismiss()
                } else {
                    Toast.makeText(
                        sheet.requireActivity(),
                        sheet.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            5 -> {

                // When the file is missing, nothing happens and the sheet stays open.
                if (sheet.file!!.exists()) {
                    openPdfIfSpaceAvailable(
                        sheet.requireActivity(),
                        sheet.file!!,
                        sheet.getHomeVM()
                    )
                    sheet.dismiss()
                }
            }

            6 -> {

                // This sheet closes before the rename dialog opens; delete below does the
                // opposite, opening its dialog first.
                sheet.dismiss()
                DialogUtils.showRenameDialog(
                    sheet.requireActivity(),
                    sheet.file!!,
                    sheet.getHomeVM(),
                    sheet.allStorageFilesVM.value
                )
            }

            7 -> {


                DialogUtils.showDeleteDialog(
                    sheet.requireActivity(),
                    sheet.file!!,
                    sheet.getHomeVM(),
                    sheet.allStorageFilesVM.value
                )
                sheet.dismiss()
            }

            8 -> {


                // Recents are keyed by the absolute path here, while favourites above use
                // file.path.
                sheet.getHomeVM().removeFromRecent(sheet.file!!.absolutePath)
                sheet.dismiss()
            }

            else -> {

                createShortcut(sheet.requireActivity(), sheet.file!!)
                sheet.dismiss()
            }
        }
    }
}
