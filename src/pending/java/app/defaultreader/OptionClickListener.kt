/*
 * Handles the FileOptionsSheet rows: code 0 calls moveFile, 1 calls deleteFile, and any other code
 * opens FileDetailsSheet. Each of these acts on the sheet's myfile and view models, and each
 * dismisses the sheet.
 */
package app.defaultreader

import android.os.Bundle
import android.view.View
import app.fileops.FileOperations

class OptionClickListener(val sheet:FileOptionsSheet,val action:Int):View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0->{
               FileOperations.moveFile(
                    sheet.requireActivity(),
                    sheet.myfile,
                    sheet.homeViewModel,
                    sheet.storageViewModel
                )
                sheet.dismiss()
            }
            1->{
                FileOperations.deleteFile(
                    sheet.requireActivity(),
                    sheet.myfile,
                    sheet.homeViewModel,
                    sheet.storageViewModel

                )
                sheet.dismiss()
            }
            else->{
                val details = FileDetailsSheet()
                val bundle = Bundle()
                // Only the path is passed here, with no lastModified key, unlike the details
                // branch of FileActionClickListener.
                bundle.putString("Filepath", sheet.myfile.absolutePath.toString())
                details.arguments = bundle
                sheet.dismiss()
                details.show((sheet.requireActivity()).supportFragmentManager, "Detail_BTSV");
            }
        }

    }
}
