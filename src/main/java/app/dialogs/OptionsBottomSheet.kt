/*
 * Shows a bottom sheet of actions for one file whose path, favorite flag and caller mode come in
 * through the fragment arguments. onCreate reads those arguments, builds the File and asks HomeVM
 * for its last-modified time through a CallbackAdapter. onCreateView then fills in the name, date
 * and size, picks an icon from the extension, and shows or hides rows based on the stored flags.
 * Each action row gets a FileOptionsClickListener bound to this sheet with its own index, so every
 * field has to be set before the view is built.
 */
package app.dialogs

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.OptionsBottomsheetviewBinding
import app.billing5.CallbackAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.logFirebaseEvent
import app.ads.listing.setThemeBackground
import java.io.File
import java.util.Locale

class OptionsBottomSheet : BottomSheetDialogFragment() {
    @get:JvmName("homeVMDelegate")
    private val homeVM: HomeVM by activityViewModels() // the favourite/rename writes outlive the dismissed sheet


    val allStorageFilesVM: Lazy<AllStorageFilesVM> = viewModels()
    private lateinit var binding: OptionsBottomsheetviewBinding
    private var type: Int = -1
    private var filePath: String = ""
    var file: File? = null
    /**
     * Starts at 0, whose string "0" has one digit, so onCreateView leaves the date text untouched
     * unless this holds a 10- or 13-digit value by the time the view is built.
     */
    var lastModified = 0L
    var openFor = -1

    // CallbackAdapter 19 hands HomeVM's last-modified answer in under this name.
    var fileSize: Long?
        get() = lastModified
        set(value) { lastModified = value ?: 0L }

    fun getHomeVM(): HomeVM = homeVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

        val bundle = arguments
        // When arguments exist but a key is missing, Bundle.getInt returns 0, not -1, so the -1
        // defaults here only apply when arguments is null.
        filePath = bundle?.getString("Filepath") ?: ""
        type = bundle?.getInt("Type") ?: -1
        openFor = bundle?.getInt("openFor") ?: -1
        var fileOpenFrom = bundle?.getInt("FileOpenFrom")
        // A missing "Filepath" gives File(""), whose name is empty.
        file = File(filePath)
        // The time comes back through a CallbackAdapter bound to this sheet and tagged 19, not
        // through a return value.
        homeVM.getFileLastMod(filePath) { CallbackAdapter(this, 19).invoke(it?.firstOrNull()?.file_lastModified) }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OptionsBottomsheetviewBinding.inflate(
            inflater, container, false
        )
        requireActivity().logFirebaseEvent("bottom_options_open", "when user open options of any file")

        binding.FileNameTV.text = file?.name.toString()
        // 10 digits: timestamp in seconds, 13 digits: timestamp in milliseconds
        if (lastModified.toString().length == 10) {
            binding.FileDATETV.text = lastModified.formatDate()
        } else if (lastModified.toString().length == 13) {
            binding.FileDATETV.text = lastModified.formatDateTime()
        }
        binding.FileSizeTV.text = file!!.formatFileSize()
        // Only openFor 2 shows the delete-from-recent row; otherwise it keeps its layout
        // visibility.
        if (openFor == 2) {
            binding.DeleteFromRecentLL.visibility = View.VISIBLE
        }
        when {
            // Names are lowercased with Locale.ROOT so "A.PDF" matches ".pdf" whatever the device
            // locale. Each suffix includes its dot, so ".doc" does not match "x.docx" and the
            // order of branches does not matter. An extension not listed keeps the layout's
            // default icon.
            file!!.name.lowercase(Locale.ROOT).endsWith(".pdf") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_pdf)
                // Only PDFs reveal the duplicate row.
                binding.DuplicateLL.visibility = View.VISIBLE

            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".xls") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_excel)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".xlsx") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_excel)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".doc") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".docx") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".dotx") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".dot") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".dotm") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_doc)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".ppt") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_ppt)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".pptx") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_ppt)
            }

            file!!.name.lowercase(Locale.ROOT).endsWith(".txt") -> {
                binding.FileVIewIMGV.setImageResource(R.drawable.ic_text)
            }
        }
        Log.e("FILEPPAth_", file!!.absolutePath.toString())
        // Only type 1 shows remove-from-favorites; any other value, including a missing argument,
        // shows add-to-favorites, so exactly one of the two rows is visible.
        if (type == 1) {
            binding.AddToFavLL.visibility = View.GONE
            binding.RemoveFromFavLL.visibility = View.VISIBLE
        } else {
            binding.AddToFavLL.visibility = View.VISIBLE
            binding.RemoveFromFavLL.visibility = View.GONE
        }

        // Each row passes a distinct index from 0 to 9, and that index is the only thing that
        // tells the shared listener class which action was tapped.
        binding.ShareLL.setOnClickListener(FileOptionsClickListener(this, 1))
        binding.AddToFavLL.setOnClickListener(FileOptionsClickListener(this, 2))
        binding.RemoveFromFavLL.setOnClickListener(FileOptionsClickListener(this, 3))
        binding.GoogleDriveLL.setOnClickListener(FileOptionsClickListener(this, 4))
        binding.DuplicateLL.setOnClickListener(FileOptionsClickListener(this, 5))
        binding.RenameLL.setOnClickListener(FileOptionsClickListener(this, 6))
        binding.DeleteLL.setOnClickListener(FileOptionsClickListener(this, 7))
        binding.DeleteFromRecentLL.setOnClickListener(FileOptionsClickListener(this, 8))
        binding.addtoShortcutLL.setOnClickListener(FileOptionsClickListener(this, 9))
        binding.DetailLL.setOnClickListener(FileOptionsClickListener(this, 0))

        (dialog as? BottomSheetDialog)?.behavior?.setState( BottomSheetBehavior.STATE_EXPANDED )
        // Runs only on API 27 (O_MR1) and above, and only when the dialog is a BottomSheetDialog; otherwise the
        // safe cast skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) (dialog as? BottomSheetDialog)?.apply { requireActivity().setThemeBackground(this) }
        return binding.root
    }

}
