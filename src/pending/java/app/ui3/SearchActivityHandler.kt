/*
 * One callback type serving two roles on the search screen, chosen by the arity value given at
 * construction. With arity 0 the argument is treated as a list of search results: it is stored on
 * the activity, wrapped in a new SearchResultAdapter and attached to the result RecyclerView. Any
 * other arity treats the argument as a file path, opens it in a viewer and records it as recent.
 */
package app.ui3

import android.content.Intent
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.filelist.SearchResultAdapter
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.util.ArrayList
import java.util.Calendar

class SearchActivityHandler(
    val activity: SearchActivity,
    val arity: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? = when (arity) {
        0 -> {
            val list = it as List<FileModel>?
            if (list != null) {
                activity.results = list as ArrayList<FileModel>
                activity.resultAdapter = SearchResultAdapter(activity, activity.results)
                activity.binding.f.c.text.clear()
                (activity.binding.c as LinearLayout).isVisible = false
                activity.resultAdapter?.setFullList(activity.results)
                activity.resultAdapter?.updateList(activity.results)
                (activity.binding.e as RecyclerView).adapter = activity.resultAdapter
            }
            Unit
        }
        else -> {
            // The path must not be null; a null argument throws here before the existence check.
            val path = (it as String?)!!
            // For example, "Report.PDF" opens PDFViewerActivity, while "notes.docx" opens
            // AppActivity.
            if (AppUtils.fileExists(path)) {
                // A ".pdf" suffix in any letter case opens the PDF viewer; every other file goes to
                // the office viewer.
                if (path.endsWith(".pdf", ignoreCase = true)) {
                    val intent = Intent(activity, PDFViewerActivity::class.java).apply {
                        putExtra("Path", path)
                    }
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(activity, AppActivity::class.java).apply {
                        // The office viewer gets the full path under both the path key and the
                        // name key.
                        putExtra("KEY_SELECTED_FILE_PATH", path)
                        putExtra("KEY_SELECTED_FILE_NAME", path)
                    }
                    activity.startActivity(intent)
                }
                (activity.viewModel.value as HomeVM).addToRecent(
                    path,
                    true,
                    Calendar.getInstance().timeInMillis
                )
                activity.binding.f.c.text.clear()
            } else {
                // A missing file only shows a short toast; nothing is launched or recorded and the
                // search text is kept.
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.FileNotExist),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
