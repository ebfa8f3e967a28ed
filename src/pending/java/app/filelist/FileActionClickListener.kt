package app.filelist

import android.view.View
import app.util.AppUtils
import java.io.File
import java.util.Locale

class FileActionClickListener(private val file: File, private val action: Int) : View.OnClickListener {



    override fun onClick(view: View?) {
        when (action) {
            // Action 0 passes just the path; every other action value also passes the lowercased
            // extension, so "A.PDF" gives "pdf".
            0 -> AppUtils.textSettingN?.invoke(file.absolutePath)
            else -> AppUtils.orientationSettingO?.invoke(file.extension.lowercase(Locale.ROOT), file.absolutePath)
        }
    }
}
