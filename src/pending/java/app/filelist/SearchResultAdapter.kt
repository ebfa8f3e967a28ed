/*
 * Shows search results in a RecyclerView. Each row gets the file name with the first
 * case-insensitive match of query highlighted, a time text chosen by the digit count of
 * file_lastModified, the text AppUtils gives for file_path, and an icon picked by extension.
 * getFilter always returns the same FileNameFilter, built with this adapter and 3. Rows read files
 * and query only when bound, so a change to either shows only after the adapter is notified.
 */
package app.filelist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Locale

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

import databinding.AllFilesItemBinding
import filter.FileNameFilter
import app.util.AppUtils

class SearchResultAdapter(activity: SearchActivity, var files: ArrayList<AllFiles_RealmDataModel>?) : RecyclerView.Adapter<BindingViewHolderD>(),
    Filterable {
    private val context: Context = activity
    var filteredFiles: ArrayList<AllFiles_RealmDataModel>? = null
    /**
     * Empty means no highlight. Any other value highlights its first match in each name as rows
     * bind.
     */
    var query = ""
    private val searchFilter: Filter = FileNameFilter(this, 3)

    lateinit var allFilesRvItemDesignBinding: AllFilesItemBinding
    override fun getFilter(): Filter = searchFilter
    override fun getItemCount(): Int {
        // files must be non-null whenever RecyclerView asks for the count, or the !! throws.
        return files?.size!!
    }

    override fun onBindViewHolder(holder: BindingViewHolderD, position: Int) {
        val binding = holder.binding

        // Both strings are lowercased with Locale.US, so matching ignores case. For "Report.pdf"
        // and query "port", the start is 2 and the end 6, so "port" is highlighted.
        fun showSelectedQ(query: String) {
            val fileName: String = files?.get(position)?.file_Name!!
            val lowerCaseString: String = fileName.lowercase(Locale.US)
            val startPosition: Int = lowerCaseString.indexOf(query.lowercase(Locale.US))
            val endPosition = startPosition + query.length

            // indexOf gives -1 when the query is absent, and then the plain name is shown.
            if (startPosition != -1) {
                val spannable = SpannableString(fileName)
                val blueColor = ColorStateList(arrayOf(
                    intArrayOf()), intArrayOf(
                    Color.BLUE
                )
                )
                // Alpha 128 out of 255 makes the light-blue highlight about half transparent.
                val highlightSpan =
                    BackgroundColorSpan(Color.argb(128, 0, 128, 255))
                spannable.setSpan(
                    highlightSpan,
                    startPosition,
                    endPosition,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.fileName.text = spannable
            } else {
                binding.fileName.text = files?.get(position)?.file_Name
            }
        }

        if (query != "") {
            showSelectedQ(query)
        } else {
            binding.fileName.text = files?.get(position)?.file_Name
        }
        // Search rows never show the check box.
        binding.check.visibility = View.GONE

        // A 10-digit value is treated as seconds since the epoch and a 13-digit one as
        // milliseconds; any other length clears the time text.
        if (files?.get(position)!!.file_lastModified.toString().length == 10) {
            binding.time.text = files!![position].file_lastModified?.let { AppUtils.formatTimestamp(it.toLong()) }
        } else {
            if (files!![position].file_lastModified.toString().length == 13) {
                binding.time.text = files!![position].file_lastModified?.let { AppUtils.formatDateTime(it.toLong()) }
            } else {
                // A null file_lastModified turns into the four-character text "null" and ends
                // here, as does a 12-digit value.
                binding.time.text = ""
            }
        }
        // The path view gets the text AppUtils.formatFileSizeFromPath returns for file_path, not
        // the path itself.
        binding.path.text = AppUtils.formatFileSizeFromPath(files?.get(position)?.file_path)

        // Checks run in order and match the end of the name ignoring case, so ".PDF" gets the
        // same icon as ".pdf"; a name matching none gets the question-mark icon.
        if (files?.get(position)?.file_Name?.endsWith(".pdf", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_pdf)
        } else if (files?.get(position)?.file_Name?.endsWith(".xls", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_excel)
        } else if (files?.get(position)?.file_Name?.endsWith(".xlsx", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_excel)
        } else if (files?.get(position)?.file_Name?.endsWith(".doc", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_doc)
        } else if (files?.get(position)?.file_Name?.endsWith(".docx", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_doc)
        } else if (files?.get(position)?.file_Name?.endsWith(".dotx", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_doc)
        } else if (files?.get(position)?.file_Name?.endsWith(".dot", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_doc)
        } else if (files?.get(position)?.file_Name?.endsWith(".dotm", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_doc)
        } else if (files?.get(position)?.file_Name?.endsWith(".ppt", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_ppt)
        } else if (files?.get(position)?.file_Name?.endsWith(".pptx", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_ppt)
        } else if (files?.get(position)?.file_Name?.endsWith(".txt", ignoreCase = true)!!) {
            binding.icon.setImageResource(R.drawable.ic_text)
        } else {
            // A null file_Name throws at the first check's !! before reaching here. Any other
            // unmatched name, including one with no extension, gets this icon.
            binding.icon.setImageResource(R.drawable.ic_question_file)
        }
        // The listener gets this adapter, the row position and code 4, where PageSplitAdapter
        // passes 3 to the same class.
        holder.itemView.setOnClickListener(ItemClickListener(this, position, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolderD {
        // Each inflate overwrites this field, so it keeps only the newest binding.
        allFilesRvItemDesignBinding = AllFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolderD(allFilesRvItemDesignBinding)
    }
}
