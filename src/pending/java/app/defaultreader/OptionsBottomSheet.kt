/*
 * Shows a bottom sheet of actions for one file, hosted as a child of a parent fragment whose
 * HomeVM and AllStorageFilesVM it shares. onCreate reads the path and mode flags from the
 * arguments, builds the File and asks HomeVM for its modification time. onCreateView then fills in
 * the name, date, size and type icon, chooses which rows are visible from the flags, and gives
 * each row a FileActionClickListener that holds this sheet and a row index from 0 to 9.
 */
package app.defaultreader

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bottomsheet.BaseBottomSheetFragment
import bottomsheet.ExpandableBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.OptionsBinding
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import app.util.AppUtils

class OptionsBottomSheet: BaseBottomSheetFragment() {
    var filePath = ""
    var type = -1
    var openFor = -1
    var file: File? = null
    lateinit var binding: OptionsBinding
    /**
     * Both view models belong to the parent fragment, so the sheet must be shown from a fragment's
     * child manager or requireParentFragment throws.
     */
    val homeVM by viewModels<HomeVM>({ requireParentFragment() })
    val allStorageFilesVM by viewModels<AllStorageFilesVM>({ requireParentFragment() })
    var fileLastMod = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // Bundle.getInt returns 0 for a missing key, so type and openFor fall back to -1 only when
        // there are no arguments at all.
        filePath = arguments?.getString("Filepath") ?: ""
        type = arguments?.getInt("Type") ?: -1
        openFor = arguments?.getInt("openFor") ?: -1
        arguments?.getInt("FileOpenFrom")
        // An empty path still gives a non-null File, which the later file!! calls depend on.
        file = File(filePath)
        // onCreateView reads fileLastMod only once, so the date label shows a value only if this
        // callback has set it before the view is built.
        homeVM.getFileLastMod(filePath) { lastMod ->
            this.fileLastMod = lastMod
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OptionsBinding.inflate(inflater, container, false)
        AppUtils.logAnalyticsEvent(requireActivity(),"bottom_options_open","when user open options of any file")
        binding.FileNameTV.text = file?.name.toString()
          // 10 digits: seconds since epoch, 13 digits: milliseconds
          if (fileLastMod.toString().length==10)
              // A seconds value such as 1700000000 has 10 digits and goes here, while
              // 1700000000000 has 13 and goes to the next branch. Any other length, including the
              // initial 0, leaves the date text as it is in the layout.
              binding.FileDATETV.text = AppUtils.formatTimestamp(fileLastMod)
          else if (fileLastMod.toString().length==13)
              binding.FileDATETV.text = AppUtils.formatDateTime(fileLastMod)

        binding.FileSizeTV.text = AppUtils.formatFileSize(file!!)
        // Only openFor 2 shows the remove-from-recent row, and no code here hides it again.
        if (openFor == 2) {
            binding.DeleteFromRecentLL.visibility = View.VISIBLE
        }

        // endsWith compares the exact suffix, so ".dotx" never matches ".dot" and the order of
        // these checks does not change the result. Names that match no branch keep the layout's
        // default icon, and only PDFs show the duplicate row.
        if (file!!.name.lowercase(Locale.ROOT).endsWith(".pdf")){
            binding.FileVIewIMGV.setImageResource(R.drawable.ic_pdf)
            binding.DuplicateLL.visibility=View.VISIBLE

        }else if (file!!.name.lowercase(Locale.ROOT).endsWith(".xls")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_excel)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".xlsx")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_excel)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".doc")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".docx")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".dotx")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".dot")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".dotm")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".ppt")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_ppt)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".pptx")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_ppt)
        }
        else if (file!!.name.lowercase(Locale.ROOT).endsWith(".txt")){
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_text)
        }

        Log.e("FILEPPAth_", file!!.absolutePath.toString())
        // When type is 1 only the remove-from-favourites row is shown; any other value, including
        // 0 from a missing key, shows only the add row.
        if (type == 1) {
            binding.AddToFavLL.visibility = View.GONE
            binding.RemoveFromFavLL.visibility = View.VISIBLE
        } else {
            binding.AddToFavLL.visibility = View.VISIBLE
            binding.RemoveFromFavLL.visibility = View.GONE
        }
        // Each row passes a different index, and the listener presumably uses it to pick the
        // action to run.
        binding.ShareLL.setOnClickListener(FileActionClickListener(this, 0))
        binding.AddToFavLL.setOnClickListener(FileActionClickListener(this, 1))
        binding.RemoveFromFavLL.setOnClickListener(FileActionClickListener(this, 2))
        binding.GoogleDriveLL.setOnClickListener(FileActionClickListener(this, 3))
        binding.DuplicateLL.setOnClickListener(FileActionClickListener(this, 4))
        binding.RenameLL.setOnClickListener(FileActionClickListener(this, 5))
        binding.DeleteLL.setOnClickListener(FileActionClickListener(this, 6))
        binding.DeleteFromRecentLL.setOnClickListener(FileActionClickListener(this, 7))
        binding.addtoShortcutLL.setOnClickListener(FileActionClickListener(this, 8))
        binding.DetailLL.setOnClickListener(FileActionClickListener(this, 9))

        (dialog as? ExpandableBottomSheetDialog)?.behavior?.let {
            // The sheet opens fully expanded instead of stopping at its peek height.
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // The themed window background is applied only on API 27 and above, and only when the
        // dialog is an ExpandableBottomSheetDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? ExpandableBottomSheetDialog)?.let {
                AppUtils.setWindowThemeBackground(requireActivity(), it)
            }
        }
        return binding.root
    }

}
