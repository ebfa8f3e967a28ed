/*
 * Binds file rows for a RecyclerView in one of two fixed modes chosen by the constructor: stored
 * file records (mode 0) or java.io.File entries of a directory (mode 1). onCreateViewHolder picks
 * the holder class from the adapter's mode, and onBindViewHolder casts both the holder and the
 * list element to that mode's types, so every element of files must match the mode. Each bind sets
 * an icon by extension, the title, a details line of date and size, and the badge, then attaches a
 * click listener that carries the bound position.
 */
package app.files.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.filelist.FileClickListener
import app.filelist.ItemClickListener
import app.util.AppUtils
import app.util.ClickThrottle
import databinding.FileItemBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import storage.FileItemHolder
import java.io.File

// Mode 0 shows stored file records, mode 1 shows the entries of a directory
class FilesAdapter private constructor(
    private val viewType: Int,
    var files: ArrayList<Any>,
    private val host: Any,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned on every onCreateViewHolder call, so it holds only the most recently inflated
     * row; binding a row goes through that holder's own binding.
     */
    lateinit var binding: FileItemBinding

    /**
     * Mode 0: the host is a ClickThrottle built with 1500L, not a Context, so mode 0 bind code
     * must not cast host to Context.
     */
    constructor(files: ArrayList<Any>) : this(0, files, ClickThrottle(1500L))
    /**
     * Mode 1: the activity is the host and supplies getString for directory rows.
     */
    constructor(host: FragmentActivity, files: ArrayList<Any>) : this(1, files, host)

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // These casts succeed only while onCreateViewHolder and the list both follow mode
                // 0.
                val fileHolder = holder as StorageFileHolder
                val file = files[position] as All_Storage_Files_RealmDataModel
                // Extensions outside these lists get the question-mark icon, including xlsm, which
                // only mode 1 maps to the spreadsheet icon.
                when (AppUtils.getFileExtensionLower(file.file_pathh).lowercase()) {
                    "doc", "dot", "docx", "dotm", "dotx" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_doc)
                    "pdf" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_pdf)
                    "xls", "xlsx" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_excel)
                    "txt" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_text)
                    "jpg", "png", "jpeg" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_image)
                    "ppt", "pptx" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_ppt)
                    else -> {
                        fileHolder.binding.icon.setImageResource(R.drawable.ic_question_file)
                    }
                }

                fileHolder.binding.title.text = file.file_Namee
                // The digit count tells the timestamp unit apart: 10 digits are read as seconds,
                // 13 as milliseconds. Any other length shows only the size.
                if (file.file_lastModifiedd.toString().length == 10) {
                    // A null file_lastModifiedd prints as "null", which is 4 characters, so it
                    // falls to the size-only branch; 1700000000 has 10 digits and goes to
                    // formatTimestamp.
                    fileHolder.binding.details.text =
                        file.file_lastModifiedd?.let { AppUtils.formatTimestamp(it.toLong()) } + ", " + AppUtils.formatFileSizeFromPath(file.file_pathh)
                }else if (file.file_lastModifiedd.toString().length == 13) {
                    fileHolder.binding.details.text =
                        file.file_lastModifiedd?.let { AppUtils.formatDateTime(it.toLong()) } + ", " + AppUtils.formatFileSizeFromPath(file.file_pathh)
                } else {
                    fileHolder.binding.details.text = AppUtils.formatFileSizeFromPath(file.file_pathh)
                }
                // INVISIBLE rather than GONE, so the row keeps the badge's space.
                fileHolder.binding.badge.visibility = View.INVISIBLE
                // The listener receives this adapter and the position as bound; a rebind replaces
                // it.
                fileHolder.itemView.setOnClickListener(ItemClickListener(this ,position))
            }

            else -> {
                val fileHolder = holder as FileItemHolder
                val file = files[position] as File

                fileHolder.binding.title.text = file.name
                when {
                    file.isDirectory -> {
                        // Count the directories and the other entries inside
                        fileHolder.binding.badge.visibility = View.VISIBLE
                        fileHolder.binding.icon.setImageResource(R.drawable.ic_folder_directory)
                        // listFiles returns null when the directory can't be read, and the elvis
                        // below turns that into a count of 0.
                        val contents = file.listFiles()
                        // Directories plus non-directories add up to every entry; 2 folders and 3
                        // files give 5.
                        val itemCount = contents?.count { it.isDirectory }?.plus(
                            contents.count { !it.isDirectory }) ?: 0
                        fileHolder.binding.details.text =
                            "$itemCount ${(host as Context).getString(R.string.files)}"
                    }
                    else -> {
                        // Kotlin's extension is the text after the last dot, so report.v2.PDF
                        // gives PDF, which is lowercased below to pdf; a name without a dot takes
                        // the else branch.
                        val extension = file.extension
                        if (extension.isNotEmpty()) {
                            when (extension.lowercase()) {
                                "doc", "dot", "docx", "dotm", "dotx" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_doc)
                                "pdf" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_pdf)
                                "xls", "xlsx", "xlsm"-> fileHolder.binding.icon.setImageResource(R.drawable.ic_excel)
                                "txt" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_text)
                                "jpg", "png", "jpeg" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_image)
                                "ppt", "pptx" -> fileHolder.binding.icon.setImageResource(R.drawable.ic_ppt)
                                else -> {
                                    fileHolder.binding.icon.setImageResource(R.drawable.ic_question_file)
                                }
                            }
                        } else {
                            fileHolder.binding.icon.setImageResource(R.drawable.ic_question_file)

                        }

                        // File.lastModified is in milliseconds, so 13 digits is the usual case; 0
                        // (missing file) matches neither branch and shows only the size.
                        if (file.lastModified().toString().length == 10) {
                            fileHolder.binding.details.text =
                                AppUtils.formatTimestamp(file.lastModified()) + ", " + AppUtils.formatFileSizeFromPath(
                                    file.absolutePath
                                )
                        } else if (file.lastModified().toString().length == 13) {
                            fileHolder.binding.details.text =
                                AppUtils.formatDateTime(file.lastModified()) + ", " + AppUtils.formatFileSizeFromPath(
                                    file.absolutePath
                                )
                        } else {
                            fileHolder.binding.details.text =
                                AppUtils.formatFileSizeFromPath(file.absolutePath)
                        }

                        // Directory rows turn the badge on, so file rows must turn it off again
                        // when a recycled holder is bound to a file.
                        fileHolder.binding.badge.visibility = View.INVISIBLE
                    }
                }


                // Unlike mode 0, this listener gets the File itself rather than the adapter.
                fileHolder.itemView.setOnClickListener(FileClickListener(file, position  ))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = FileItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        // Switches on the adapter's mode, not the viewType parameter: getItemViewType isn't
        // overridden, so that parameter is always 0.
        return when (this.viewType) {
            0 -> StorageFileHolder(binding)
            else -> FileItemHolder(binding)
        }
    }
}
