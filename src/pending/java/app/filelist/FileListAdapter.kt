/*
 * Shows four kinds of RecyclerView rows from one adapter: a plain file array, a file list given
 * with a FragmentActivity, a list of stored file records, and intro items with a cover, a title
 * and a duration. Each constructor fixes mode and stores its list untyped in data, while source
 * holds whatever helper that mode needs: a Context, a ClickThrottle, or the latest intro binding.
 * onCreateViewHolder, onBindViewHolder and getItemCount each branch on mode and cast data and the
 * holder back to the matching types, so all three must agree on which list type and holder class
 * belong to each mode. Since mode is a val, one adapter never mixes row kinds.
 */
package app.filelist

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.intro.AudioFile
import app.intro.IntroViewHolder
import app.util.AppUtils
import app.util.ClickThrottle
import com.bumptech.glide.Glide
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.databinding.IntroViewpagerItemBinding
import java.io.File

/**
 * Mode values set by the constructors. INTRO has no branch of its own; the else branch of each
 * when serves it, and would also serve any value not listed here.
 */
const val LIST = 1
const val ALLDOCAD = 0
const val ALLDOC = 2
const val INTRO = 3

class FileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Its type differs per mode and is cast where it is used. LIST and ALLDOC cast it to Context
     * when labelling folders. INTRO starts null, and onCreateViewHolder fills it.
     */
    var source : Any? = null
    /**
     * Holds an Array in LIST mode and a list in every other mode; every read casts it back, so a
     * wrong pairing of constructor and mode fails with a ClassCastException at bind or count time.
     */
    var data : Any
    val mode : Int

    /**
     * LIST mode: the context supplies the string resource used in each folder's item count.
     */
    constructor(context: Context, list: Array<File>) {
        this.data = list
        this.source = context
        this.mode = LIST
    }

    /**
     * ALLDOC mode: the activity serves as the Context for the same folder label.
     */
    constructor(activity: FragmentActivity, list: ArrayList<File>) {
        this.data = list
        this.source = activity
        this.mode = ALLDOC
    }

    /**
     * ALLDOCAD mode: source gets a ClickThrottle built with 1500 milliseconds.
     */
    constructor(list: ArrayList<All_Storage_Files_RealmDataModel>) {
        this.data = list
        this.source = ClickThrottle(1500L)
        this.mode = ALLDOCAD
    }

    /**
     * INTRO mode: source stays null until the first intro holder is created.
     */
    constructor(list: List<AudioFile>) {
        this.data = list
        this.mode = INTRO
    }

    /**
     * viewType is ignored, so every row of one adapter gets the same holder class. The three file
     * modes inflate the same item_file layout but wrap it in different holder classes, and
     * onBindViewHolder casts to exactly these classes, so changing one side needs the other.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when (mode) {
            LIST -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                FolderViewHolder2(view)
            }

            ALLDOCAD -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                RealmFileViewHolder(view)
            }

            ALLDOC -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                FolderViewHolder(view)
            }

            else -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.intro_viewpager_item, parent, false)

                val binding = IntroViewpagerItemBinding.bind(view)
                // source is overwritten with the latest binding; onBindViewHolder binds the views of
                // the holder it is given.
                source = binding
                IntroViewHolder(source as IntroViewpagerItemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (mode) {
            LIST -> {
                val viewHolder = holder as FolderViewHolder2
                // The element is cast to File one row at a time, so an array holding another type
                // fails only when that row is bound.
                val file = (data as Array<*>)[position] as File
                viewHolder.fileName.text = file.name

                if (file.isDirectory) {
                    viewHolder.folderIndicator.visibility = View.VISIBLE
                    viewHolder.fileIcon.setImageResource(R.drawable.ic_folder_directory)
                    // Counts the direct children only. listFiles returns null for an unreadable
                    // directory, so the safe call leaves both counts at 0 and the row shows 0. A
                    // folder with 2 subfolders and 3 files shows 5 followed by the files string.
                    var subFolderCount = 0
                    var fileCount = 0
                    file.listFiles()?.forEach { child ->
                        if (child.isDirectory) subFolderCount++
                        else fileCount++
                    }
                    viewHolder.fileInfo.text =
                        "${subFolderCount + fileCount} ${(source as Context).getString(R.string.files)}"
                    // Directories get action code 0 here, and plain files get 1 further down.
                    viewHolder.itemView.setOnClickListener(FileActionClickListener(file, 0))
                } else {
                    // Otherwise, pick the icon from the file extension
                    val fileExtension = file.extension.lowercase()
                    // The extension is lowercased first so that "Report.PDF" matches "pdf"; a name
                    // with no dot falls to the question-mark icon.
                    when (fileExtension) {
                        "jpg", "jpeg", "png" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_image)
                        "pdf" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_pdf)
                        "doc", "dot", "docx", "dotm", "dotx" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_doc)
                        "txt" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_text)
                        "xls", "xlsm", "xlsx" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_excel)
                        "ppt", "pptx" -> viewHolder.fileIcon.setImageResource(R.drawable.ic_ppt)
                        else -> viewHolder.fileIcon.setImageResource(R.drawable.ic_question_file)
                    }


                    // The digit count of the lastModified value picks the formatter. 1234567890123
                    // has 13 digits and goes to formatDateTime, and a 10-digit value goes to
                    // formatTimestamp. A missing file reports 0, which has one digit, so only the
                    // size is shown.
                    var length = file.lastModified().toString().length
                    if (length == 10) {
                        viewHolder.fileInfo.text =
                            "${
                                AppUtils.formatTimestamp(
                                    file.lastModified()
                                )
                            }, ${AppUtils.formatFileSizeFromPath((file.absolutePath))}"
                    } else if (length == 13) {
                        viewHolder.fileInfo.text =
                            "${AppUtils.formatDateTime((file.lastModified()))}, ${
                                AppUtils.formatFileSizeFromPath(
                                    file.absolutePath
                                )
                            }"
                    } else {
                        viewHolder.fileInfo.text = AppUtils.formatFileSizeFromPath(file.absolutePath)
                    }

                    // Holders are recycled, so each branch sets the indicator itself. Otherwise a
                    // file row could keep the VISIBLE state left by an earlier directory row.
                    viewHolder.folderIndicator.visibility = View.INVISIBLE
                    viewHolder.itemView.setOnClickListener(FileActionClickListener(file, 1))
                }
            }
            ALLDOCAD -> {

                val b = holder as RealmFileViewHolder
                // The extension comes from the record's stored path rather than from a File, so
                // the record need not point to an existing file for the icon to be chosen.
                val extension = AppUtils.getFileExtensionLower(
                    (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_pathh  }
                ).lowercase()


                when (extension) {
                    "jpg", "jpeg", "png" -> b.fileIcon.setImageResource(R.drawable.ic_image)
                    "pdf" -> b.fileIcon.setImageResource(R.drawable.ic_pdf)
                    "doc", "dot", "dotm", "dotx", "docx" -> b.fileIcon.setImageResource(R.drawable.ic_doc)
                    "txt" -> b.fileIcon.setImageResource(R.drawable.ic_text)
                    "xls", "xlsx" -> b.fileIcon.setImageResource(R.drawable.ic_excel)
                    "ppt", "pptx" -> b.fileIcon.setImageResource(R.drawable.ic_ppt)
                    else -> b.fileIcon.setImageResource(R.drawable.ic_question_file)
                }
                b.fileName.text = (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_Namee  }
                // Same 10 or 13 digit split as LIST mode; toString of a null value yields "null",
                // four characters, so only the size is shown.
                if ((data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_lastModifiedd  }.toString().length == 10) {
                    b.fileInfo.text = "${
                        (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_lastModifiedd }
                            ?.toLong()?.let {
                                AppUtils.formatTimestamp(
                                    it
                                )
                            }
                    }, ${
                        AppUtils.formatFileSizeFromPath(
                            (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_pathh  }
                        )
                    }"
                } else if ((data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_lastModifiedd  }.toString().length == 13) {
                    b.fileInfo.text = "${
                        (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_lastModifiedd }
                            ?.toLong()?.let {
                                AppUtils.formatDateTime(
                                    it
                                )
                            }
                    }, ${
                        AppUtils.formatFileSizeFromPath(
                            (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_pathh  }
                        )
                    }"
                } else {
                    // Any value with a length other than 10 or 13 shows the size alone.
                    b.fileInfo.text = AppUtils.formatFileSizeFromPath(
                        (data as ArrayList<*>)[position].let { (it as All_Storage_Files_RealmDataModel).file_pathh  }
                    )
                }

                // Record rows are treated as files, so the folder indicator stays hidden.
                b.folderIndicator.visibility = View.INVISIBLE
                // The position is captured when the row is bound, so after rows move the listener
                // sees the new index only once the row is bound again.
                b.itemView.setOnClickListener(ItemClickListener(this, position, 0))
            }
            ALLDOC -> {

                val viewHolder = holder as FolderViewHolder
                // Directories get the folder icon, count and listener; a plain file row gets the
                // question-mark icon, its size and no listener.
                val file = (data as List<File>)[position]
                viewHolder.fileName.text = file.name
                // Logs every bound name at error level.
                Log.e("STTTTTORAGE3", file.name)
                if (file.isDirectory) {
                    viewHolder.folderIndicator.visibility = View.VISIBLE
                    viewHolder.fileIcon.setImageResource(R.drawable.ic_folder_directory)

                    var subFolderCount = 0
                    var fileCount = 0
                    file.listFiles()?.forEach { child ->
                        if (child.isDirectory) subFolderCount++
                        else fileCount++
                    }
                    viewHolder.fileInfo.text =
                        "${subFolderCount + fileCount} ${(source as Context).getString(R.string.files)}"
                    // Only directories get a FileClickListener, with the bound position and code
                    // 0.
                    viewHolder.itemView.setOnClickListener(FileClickListener(file, position,0))
                } else {
                    viewHolder.folderIndicator.visibility = View.INVISIBLE
                    viewHolder.fileIcon.setImageResource(R.drawable.ic_question_file)
                    viewHolder.fileInfo.text = AppUtils.formatFileSizeFromPath(file.absolutePath)
                    // Clears any listener that a recycled holder still carries from a directory
                    // row, so tapping a plain file does nothing.
                    viewHolder.itemView.setOnClickListener(null)
                }

            }
            else -> {
                // Intro rows take their cover, title and duration from each AudioFile.
                val item = (data as List<*>)[position] as AudioFile
                // Binds the holder's own view instead of reading source, because source only keeps
                // the most recently created binding.
                val binding = IntroViewpagerItemBinding.bind(holder.itemView)
                // Glide ties the request to the item view, so a recycled view drops its earlier
                // cover load when the new one starts.
                Glide.with(holder.itemView).load(item.cover).into(binding.introImageView)
                binding.introMsgTextView.text = item.title
                binding.introMsgDscripTextView.text = item.duration
            }
        }

    }

    /**
     * Uses the same casts as onBindViewHolder, so the count always matches the list that rows are
     * read from.
     */
    override fun getItemCount(): Int {
        var size = 0
        when (mode) {
            LIST -> {
                size = (data as Array<*>).size
            }

            ALLDOCAD -> {
                size = (data as ArrayList<*>).size
            }

            ALLDOC -> {
                // Logs the size at error level each time RecyclerView asks for the count.
                Log.e("FILEMANAAGRSIZE", (data as List<File>).size.toString())
                size = (data as List<File>).size
            }

            else -> {
                size = (data as List<*>).size
            }
        }
        return size
    }
}
