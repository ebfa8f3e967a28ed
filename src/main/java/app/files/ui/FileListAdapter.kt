/*
 * Binds file rows from one of two sources fixed at construction: stored data-model records (type
 * 0) or java.io.File entries (type 1). Every override switches on type. getItemCount reads the
 * matching list, onCreateViewHolder builds the matching holder, and onBindViewHolder casts back to
 * it. Each row gets an icon chosen by lowercased extension, a name, a date-and-size line chosen by
 * the timestamp's digit count, and a click listener.
 */
package app.files.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.ClickThrottle
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.getExtensionLower
import app.ads.listing.getFileSizeText
import app.files.coroutines.ItemFileBinding
import app.files.storage.StorageFileViewHolder
import app.pager.listeners.PositionClickListener
import adapter.StoragePathClickListener
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import java.io.File

class FileListAdapter : RecyclerView.Adapter<ViewHolder> {
    /**
     * Record-list mode sets only files1 and clickThrottle, so files and context stay null.
     */
    constructor(files: ArrayList<All_Storage_Files_RealmDataModel>) {
        type = 0
        this.files1 = files
        clickThrottle = ClickThrottle(1500L)
    }

    /**
     * File-list mode needs context later for the files label on directory rows; files1 and
     * clickThrottle stay null.
     */
    constructor(files: ArrayList<File>, context: FragmentActivity) {
        type = 1
        this.files = files
        this.context = context
    }

    /**
     * 0 selects files1 and OtherFilesViewHolder, and 1 selects files and StorageFileViewHolder; it
     * never changes after construction.
     */
    val type: Int
    /**
     * Each onCreateViewHolder call overwrites this, so it holds only the most recently inflated
     * row; binding always goes through each holder's own binding.
     */
    var binding: ItemFileBinding? = null
    var files: ArrayList<File>? = null
    var files1: ArrayList<All_Storage_Files_RealmDataModel>? = null
    var context: FragmentActivity? = null
    var clickThrottle: ClickThrottle? = null

    /**
     * The !! holds because each constructor fills exactly the list its type reads.
     */
    override fun getItemCount(): Int {
        when (type) {
            0 -> return files1!!.size
            else -> {
                return files!!.size
            }
        }
    }

    /**
     * The cast is sound only because onCreateViewHolder switches on the same type, so a type 0
     * adapter never receives a StorageFileViewHolder.
     */
    override fun onBindViewHolder(baseHolder: ViewHolder, position: Int) {
        when (type) {
            0 -> {
                var holder = baseHolder as OtherFilesViewHolder
                with(holder.binding) {
                    // Lowercasing lets report.PDF match pdf. Unlisted extensions get
                    // ic_question_file, including xlsm, which the File branch maps to the Excel
                    // icon.
                    when (files1!![position].file_pathh.getExtensionLower().lowercase()) {
                        "doc", "docx", "dot", "dotm", "dotx" -> fileIcon.setImageResource(R.drawable.ic_doc)
                        "xls", "xlsx" -> fileIcon.setImageResource(R.drawable.ic_excel)
                        "ppt", "pptx" -> fileIcon.setImageResource(R.drawable.ic_ppt)
                        "jpg", "jpeg", "png" -> fileIcon.setImageResource(R.drawable.ic_image)
                        "pdf" -> fileIcon.setImageResource(R.drawable.ic_pdf)
                        "txt" -> fileIcon.setImageResource(R.drawable.ic_text)
                        else -> fileIcon.setImageResource(R.drawable.ic_question_file)
                    }
                    fileName.text = files1!![position].file_Namee
                    // The format is chosen by digit count: 1700000000 (10 digits) goes to
                    // formatDate and 1700000000000 (13 digits) to formatDateTime. A null prints as
                    // null (4 characters), and any other length shows only the size.
                    if (files1!![position].file_lastModifiedd.toString().length == 10) {
                        fileDetails.text = "${
                            files1!![position].file_lastModifiedd?.let { formatDate(it.toLong()) }
                        }, ${files1!![position].file_pathh.getFileSizeText()}"
                    } else if (files1!![position].file_lastModifiedd.toString().length == 13) {
                        fileDetails.text = "${
                            files1!![position].file_lastModifiedd?.let { formatDateTime(it.toLong()) }
                        }, ${files1!![position].file_pathh.getFileSizeText()}"
                    } else {
                        fileDetails.text = files1!![position].file_pathh.getFileSizeText()
                    }
                    // Record rows never show the directory marker; INVISIBLE still reserves its
                    // space in the layout.
                    directoryIndicator.visibility = View.INVISIBLE
                    holder.itemView.setOnClickListener(PositionClickListener(this@FileListAdapter, position, 1))
                }
            }

            else -> {
                val holder = baseHolder as StorageFileViewHolder
                with(holder.binding) {
                    val file = files!![position]
                    fileName.text = file!!.name
                    if (file.isDirectory) {
                        directoryIndicator.visibility = View.VISIBLE
                        fileIcon.setImageResource(R.drawable.ic_folder_directory)
                        val directories = arrayListOf<File?>()
                        val mfiles = arrayListOf<File?>()
                        // listFiles returns null for an unreadable directory or on an I/O error,
                        // which leaves the count at 0. Both lists are only summed, so 3 subfolders
                        // and 4 files show 7.
                        val listFiles = file.listFiles()
                        listFiles?.forEach {
                            if (it.isDirectory) {
                                directories.add(it)
                            } else {
                                mfiles?.add(it)
                            }
                        }
                        fileDetails.text =
                            ("${directories.size + mfiles.size} " + context!!.getString(R.string.files)).toString()
                    } else {
                        // A name with no extension, such as README, gets the same icon as an
                        // unlisted extension.
                        if (file.extension.isEmpty()) {
                            fileIcon.setImageResource(R.drawable.ic_question_file)
                        } else {
                            when (file.extension.lowercase()) {
                                "doc", "docx", "dot", "dotm", "dotx" -> fileIcon.setImageResource(R.drawable.ic_doc)
                                "xls", "xlsx", "xlsm" -> fileIcon.setImageResource(R.drawable.ic_excel)
                                "ppt", "pptx" -> fileIcon.setImageResource(R.drawable.ic_ppt)
                                "jpg", "jpeg", "png" -> fileIcon.setImageResource(R.drawable.ic_image)
                                "pdf" -> fileIcon.setImageResource(R.drawable.ic_pdf)
                                "txt" -> fileIcon.setImageResource(R.drawable.ic_text)
                                else -> fileIcon.setImageResource(R.drawable.ic_question_file)
                            }
                        }
                        // File.lastModified returns 0 for a missing file or on error; 0 has one
                        // digit, so neither branch runs and the row shows only the size.
                        if (file.lastModified().toString().length == 10) {
                            fileDetails.text =
                                "${formatDate(file.lastModified())}, ${file.absolutePath.getFileSizeText()}"
                        } else if (file.lastModified().toString().length == 13) {
                            fileDetails.text =
                                "${formatDateTime(file.lastModified())}, ${file.absolutePath.getFileSizeText()}"
                        } else {
                            fileDetails.text = file.absolutePath.getFileSizeText()
                        }
                        directoryIndicator.visibility = View.INVISIBLE
                    }
                    holder.itemView.setOnClickListener(StoragePathClickListener(file, position, 1))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (type) {
            0 -> {
                binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent)
                return OtherFilesViewHolder(binding!!)
            }

            else -> {
                binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent)
                return StorageFileViewHolder(binding!!)
            }
        }
    }
}
