/*
 * Handles a click on one row of an options bottom sheet: each instance holds a fixed action code
 * set at construction, and onClick dispatches on it to share, favorite or unfavorite, open, copy,
 * move, delete, drop from recents, create a shortcut, or show details for the sheet's file. Every
 * branch reads sheet.file with !!, so the sheet must hold a file before any click. Most branches
 * dismiss the sheet, and any code above 8 falls through to the details branch.
 */
package app.defaultreader

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.fileops.FileOperations
import app.ads.listing.openFile
import app.util.AppUtils
import java.io.File
import java.util.Calendar
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * The action codes are 0 share, 1 add favorite, 2 remove favorite, 3 open, 4 copy, 5 move, 6
 * delete, 7 remove from recents, 8 home shortcut, and anything else details.
 */
class FileActionClickListener(val sheet:OptionsBottomSheet,val action:Int):View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Every "/root" in the absolute path is stripped before sharing, so
            // "/root/storage/a.pdf" becomes "/storage/a.pdf".
            0->{
                //share
                AppUtils.shareFiles(
                    sheet.requireActivity(),
                    arrayOf(File(sheet.file!!.absolutePath.toString().replace("/root", "")))
                )
                sheet.dismiss()
            }
            // Adding and removing a favorite use the same view model call, with true or false and
            // the current time in milliseconds.
            1->{
                //ADD TO FAVORITE
                sheet.homeVM.addToFvr8(
                    sheet.file!!.path,
                    true,
                    Calendar.getInstance().timeInMillis
                )
                Toast.makeText(
                    sheet.activity,
                    R.string.addedinFav,
                    Toast.LENGTH_SHORT
                )
                    .show()
                sheet.dismiss()
            }
           2-> {
                //remove from favorite
                sheet.homeVM.addToFvr8(
                    sheet.file!!.path,
                    false,
                    Calendar.getInstance().timeInMillis
                )
                Toast.makeText(
                    sheet.activity,
                    R.string.removedFromFav,
                    Toast.LENGTH_SHORT
                )
                    .show()
                sheet.dismiss()
            }
            3->{
                // If the file is missing, a toast is shown and the sheet stays open; otherwise the
                // apply block dismisses after openFile returns.
                if (sheet.file!!.exists()) {
                    openFile(sheet.requireActivity(), sheet.file!!).apply {
                        sheet.dismiss()
                    }
                }
                else{
                    Toast.makeText(
                        sheet.requireActivity(),
                        sheet.resources.getString(R.string.FileNotExist), Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            4->{
                // A missing file does nothing here: no message, and the sheet stays open.
                if (sheet.file!!.exists()) {
                    AppUtils.startCopyIfSpace(
                        sheet.requireActivity(),
                        sheet.file!!,
                        sheet.homeVM
                    )
                    sheet.dismiss()
                }
            }
            5-> {
                // This branch dismisses before moving, while delete below dismisses only after its
                // call.
                sheet.dismiss()
                FileOperations.moveFile(
                    sheet.requireActivity(),
                    sheet.file!!,
                    sheet.homeVM,
                    sheet.allStorageFilesVM

                )
            }
            6->{
                FileOperations.deleteFile(
                    sheet.requireActivity(),
                    sheet.file!!,
                    sheet.homeVM,
                    sheet.allStorageFilesVM

                )
                sheet.dismiss()
            }
            7-> {
                // Recents are keyed by absolutePath here, while the favorite calls pass path.
                sheet.homeVM.removeFromRecent(
                    sheet.file!!.absolutePath
                )
                sheet.dismiss()
            }
            8->{
                AppUtils.createHomeShortcut(sheet.requireActivity(), sheet.file!!)
                sheet.dismiss()
            }
            else->{
                val details = FileDetailsSheet()
                val bundle = Bundle()
                bundle.putString("Filepath", sheet.file!!.absolutePath)
                // A stored value of 0 falls back to the file's own lastModified() from disk, which
                // is itself 0 for a missing file.
                if (sheet.fileLastMod.toString() == "0") {
                    bundle.putLong("lastModified", sheet.file!!.lastModified())
                } else {
                    bundle.putLong("lastModified", sheet.fileLastMod)
                }
                details.arguments = bundle
                // The sheet is dismissed first, then the details sheet is shown on the activity's
                // fragment manager under the tag "Detail_BTSV".
                sheet.dismiss()
                details.show((sheet.requireActivity()).supportFragmentManager, "Detail_BTSV");
            }
        }
    }
}
