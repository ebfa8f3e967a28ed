/*
 * Builds a bottom sheet of actions for one open document. onCreate reads the path, password, page
 * count and origin code from the arguments and asks homeVM for a stored modification time.
 * onCreateView then requires every row of the layout, fills in the name, date, size and icon, and
 * shows or hides rows according to the intent data, the origin code, the file extension, the page
 * count and stored preferences. filePath, lastModified and myfile carry state from onCreate into
 * onCreateView. The rows hand their work to OptionsClickListener; the favourite rows call homeVM and the switch
 * writes a preference.
 */
package app.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.ads.listing.AppState
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.scrollState
import app.ads.listing.setThemeBackground
import bindings.ViewerOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import paywall.ViewLookup

class ViewerOptionsSheet : BottomSheetDialogFragment() {
    /**
     * Both view models come from viewModels(), so they are scoped to this fragment instance rather
     * than shared with the activity.
     */
    @get:JvmName("homeVMDelegate")
    private val homeVM: HomeVM by viewModels()
    val allStorageVmLazy = viewModels<AllStorageFilesVM>()
    fun getHomeVM(): HomeVM = homeVM
    lateinit var binding: ViewerOptionsBinding
    var filePath = ""
    var filePassword = ""
    var isPasswordProtected = false
    private var fileOpenFrom = 0
    /**
     * Bundle.getInt returns 0 for a missing key, so the -1 fallback below applies only when there
     * are no arguments at all; a value of 1 hides both reading-mode rows.
     */
    var totalPages = -2
    lateinit var myfile: File
    /**
     * Written only by the homeVM callback started in onCreate; while it is still 0, the date falls
     * back to the file's own timestamp.
     */
    var lastModified = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // The global prefs object is reassigned here because onCreateView reads the page-mode and
        // night-mode keys through it.
        AppPrefs.prefs = requireActivity()
            .getSharedPreferences("APP", Context.MODE_PRIVATE)
        // A missing path becomes "", and File("") then gives an empty name for the title row.
        filePath = arguments?.getString("Filepath") ?: ""
        filePassword = arguments?.getString("FilePassword") ?: ""
        totalPages = arguments?.getInt("totalPages") ?: -1
        arguments?.getInt("ViewerACT")
        isPasswordProtected = arguments?.getBoolean("IsPasswordProtected") ?: false
        // As with totalPages, -3 is used only when arguments are null; a missing key gives 0,
        // which takes the normal, non-2/3 branches.
        fileOpenFrom = arguments?.getInt("FileOpenFrom") ?: -3
        // The stored time reaches the date row only if this callback has run before onCreateView
        // formats the date.
        homeVM.getFileLastMod(filePath) {
            lastModified = it?.firstOrNull()?.file_lastModified ?: 0L
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // myfile is lateinit and is first set here, so every check and listener below depends on
        // this line running first.
        myfile = File(filePath)

        val view = inflater.inflate(R.layout.viewer_options_bottomsheetview, container, false)
        // The resource name in the message gives the full type/entry form of the missing id, which
        // points to the layout entry that is absent.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Every view of the layout is required; the first one missing aborts with its resource name
        val addToFavLL = ViewLookup.findChild(R.id.AddToFav_LL, view) as LinearLayout?
            ?: throw missingView(R.id.AddToFav_LL)
        val deleteLL = ViewLookup.findChild(R.id.Delete_LL, view) as LinearLayout?
            ?: throw missingView(R.id.Delete_LL)
        val detailLL = ViewLookup.findChild(R.id.Detail_LL, view) as LinearLayout?
            ?: throw missingView(R.id.Detail_LL)
        val duplicateLL = ViewLookup.findChild(R.id.Duplicate_LL, view) as LinearLayout?
            ?: throw missingView(R.id.Duplicate_LL)
        val fileDATETV = ViewLookup.findChild(R.id.FileDATE_TV, view) as TextView?
            ?: throw missingView(R.id.FileDATE_TV)
        val fileNameTV = ViewLookup.findChild(R.id.FileName_TV, view) as TextView?
            ?: throw missingView(R.id.FileName_TV)
        val fileSizeTV = ViewLookup.findChild(R.id.FileSize_TV, view) as TextView?
            ?: throw missingView(R.id.FileSize_TV)
        val fileVIewIMGV = ViewLookup.findChild(R.id.FileVIew_IMGV, view) as ImageView?
            ?: throw missingView(R.id.FileVIew_IMGV)
        val googleDriveLL = ViewLookup.findChild(R.id.GoogleDrive_LL, view) as LinearLayout?
            ?: throw missingView(R.id.GoogleDrive_LL)
        val gotoPageLL = ViewLookup.findChild(R.id.GotoPage_LL, view) as LinearLayout?
            ?: throw missingView(R.id.GotoPage_LL)
        val printLL = ViewLookup.findChild(R.id.Print_LL, view) as LinearLayout?
            ?: throw missingView(R.id.Print_LL)
        val removeFromFavLL = ViewLookup.findChild(R.id.RemoveFromFav_LL, view) as LinearLayout?
            ?: throw missingView(R.id.RemoveFromFav_LL)
        val renameLL = ViewLookup.findChild(R.id.Rename_LL, view) as LinearLayout?
            ?: throw missingView(R.id.Rename_LL)
        val addtoShortcutLL = ViewLookup.findChild(R.id.addtoShortcut_LL, view) as LinearLayout?
            ?: throw missingView(R.id.addtoShortcut_LL)
        // This lookup and the other two whose results are dropped still abort inflation if the
        // view is absent, even though the binding does not keep them.
        ViewLookup.findChild(R.id.constraint_LL2, view) as ConstraintLayout?
            ?: throw missingView(R.id.constraint_LL2)
        ViewLookup.findChild(R.id.darkMode_LL, view) as LinearLayout?
            ?: throw missingView(R.id.darkMode_LL)
        val readingModeHorizontalLL = ViewLookup.findChild(R.id.readingMode_Horizontal_LL, view) as LinearLayout?
            ?: throw missingView(R.id.readingMode_Horizontal_LL)
        val readingModeLL = ViewLookup.findChild(R.id.readingMode_LL, view) as LinearLayout?
            ?: throw missingView(R.id.readingMode_LL)
        val readingModeVerticalLL = ViewLookup.findChild(R.id.readingMode_Vertical_LL, view) as LinearLayout?
            ?: throw missingView(R.id.readingMode_Vertical_LL)
        val switchDarkMode = ViewLookup.findChild(R.id.switch_dark_mode, view) as SwitchCompat?
            ?: throw missingView(R.id.switch_dark_mode)
        val divider = ViewLookup.findChild(R.id.view, view)
            ?: throw missingView(R.id.view)
        ViewLookup.findChild(R.id.viewer_btsv, view) as ConstraintLayout?
            ?: throw missingView(R.id.viewer_btsv)
        // The root cast requires the inflated layout's top view to be a NestedScrollView; any
        // other root throws ClassCastException here.
        binding = ViewerOptionsBinding(
            view as NestedScrollView,
            addToFavLL, deleteLL, detailLL, duplicateLL,
            fileDATETV, fileNameTV, fileSizeTV, fileVIewIMGV, googleDriveLL,
            gotoPageLL, printLL, removeFromFavLL, renameLL,
            addtoShortcutLL, readingModeHorizontalLL, readingModeLL, readingModeVerticalLL,
            switchDarkMode, divider
        )

        Log.e("FileOpenFromFrom", fileOpenFrom.toString())
        // A null intent data prints as "null", which fails the "com" test, so all three rows stay;
        // a data string containing "com" but not "Android" hides rename, add-to-favourite and
        // duplicate.
        val hideForIntent = "${requireActivity().intent.data}".contains("com") && !"${requireActivity().intent.data}".contains("Android")
        if (hideForIntent) {
            binding.renameLL.visibility = View.GONE
            binding.addToFavLL.visibility = View.GONE
            binding.duplicateLL.visibility = View.GONE
        }
        binding.fileNameTV.text = myfile.name.toString()
        Log.e("alsddd", lastModified.toString())
        // 10 digits: timestamp in seconds, 13 digits: timestamp in milliseconds
        if (lastModified.toString().length == 10) {
            if (lastModified.toString() == "0") {
                binding.fileDATETV.text = formatDate(myfile.lastModified())
            } else
                binding.fileDATETV.text = formatDate(lastModified)
        } else if (lastModified.toString().length == 13) {
            binding.fileDATETV.text = formatDateTime(lastModified)
        } else
            binding.fileDATETV.text = formatDateTime(myfile.lastModified())

        binding.fileSizeTV.text = formatFileSize(myfile)
        // Origin codes 2 and 3 hide every row that changes the file or its favourite state; any
        // other code leaves these rows alone except add-to-favourite.
        when (fileOpenFrom) {
            2, 3 -> {
                binding.addToFavLL.visibility = View.GONE
                binding.removeFromFavLL.visibility = View.GONE
                binding.renameLL.visibility = View.GONE
                binding.deleteLL.visibility = View.GONE
                binding.duplicateLL.visibility = View.GONE
            }

            else -> {
                // The favourite check is asynchronous in form, so add-to-favourite is hidden once
                // the callback reports that the path is already stored, and it is shown otherwise
                // unless the intent-data check above hid it.
                homeVM.checkFileIsFvr8(myfile.path) {
                    binding.addToFavLL.visibility = if ((it ?: 0) > 0 || hideForIntent) {
                        View.GONE
                    } else View.VISIBLE
                }
            }
        }
        // The name is lowercased first, so "Report.PDF" also gets the PDF icon and the print row.
        if (myfile.name.lowercase(Locale.ROOT).endsWith(".pdf")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_pdf)
            binding.printLL.visibility = View.VISIBLE
            // This runs after the intent-data check above, so for a PDF with an origin other than
            // 2 or 3 it shows duplicate unless that check hid it.
            when (fileOpenFrom) {
                2, 3 -> {
                    binding.duplicateLL.visibility = View.GONE
                }

                else -> {
                    binding.duplicateLL.visibility = if (hideForIntent) View.GONE else View.VISIBLE
                }
            }
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".xls")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_excel)
            binding.gotoPageLL.visibility = View.GONE
            binding.readingModeLL.visibility = View.GONE
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".xlsx")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_excel)
            binding.gotoPageLL.visibility = View.GONE
            binding.readingModeLL.visibility = View.GONE
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".doc")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_doc)
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".docx")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_doc)
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".dotx")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_doc)
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".dot")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_doc)
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".dotm")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_doc)
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".ppt")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_ppt)
            binding.readingModeLL.visibility = View.GONE
        } else if (myfile.name.lowercase(Locale.ROOT).endsWith(".pptx")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_ppt)
            binding.readingModeLL.visibility = View.GONE
        } else if (myfile.name.lowercase(Locale.ROOT).lowercase(Locale.ROOT).endsWith(".txt")) {
            binding.fileVIewIMGV.setImageResource(R.drawable.ic_text)
        }
        Log.e("FILEPPAth_", myfile.absolutePath.toString())

        // A single page leaves no reading direction to choose, so both direction rows are hidden
        // whatever the preferences say.
        if (totalPages == 1) {
            binding.readingModeHorizontalLL.visibility = View.GONE
            binding.readingModeVerticalLL.visibility = View.GONE
        } else {
            // Unlike the icon check, this test is case-sensitive, so "Report.PDF" uses
            // AppState.languageCode here rather than the PDF page preference.
            if (myfile.name.endsWith(".pdf")) {
                // "0" shows the horizontal row and "1" shows the vertical row; any other stored
                // value leaves both rows as the layout defines them.
                if (AppPrefs.prefs?.getString("PagebyPageForPDF", "0") == "0") {
                    binding.readingModeHorizontalLL.visibility = View.VISIBLE
                    binding.readingModeVerticalLL.visibility = View.GONE
                } else if (AppPrefs.prefs?.getString("PagebyPageForPDF", "0") == "1") {
                    binding.readingModeVerticalLL.visibility = View.VISIBLE
                    binding.readingModeHorizontalLL.visibility = View.GONE
                }
            } else if (AppState.languageCode == "0") {
                binding.readingModeHorizontalLL.visibility = View.VISIBLE
                binding.readingModeVerticalLL.visibility = View.GONE
            } else if (AppState.languageCode == "1") {
                binding.readingModeVerticalLL.visibility = View.VISIBLE
                binding.readingModeHorizontalLL.visibility = View.GONE
            }
        }
        // The switch state is set before its listener is attached below, so this initial value is
        // not written back to the preferences; "1" means off and "2" means on, and other values
        // leave the layout's default.
        if (AppPrefs.prefs?.getString("nightModeForPDF", "1") == "1") {
            binding.switchDarkMode.isChecked = false
        } else if (AppPrefs.prefs?.getString("nightModeForPDF", "1") == "2") {
            binding.switchDarkMode.isChecked = true
        }
        // The rows' work is OptionsClickListener's, numbered by its action codes.
        binding.readingModeLL.setOnClickListener(OptionsClickListener(this, 6))
        binding.googleDriveLL.setOnClickListener(OptionsClickListener(this, 7))
        // Favourite state is checked again at click time, so the row toggles: a stored path is
        // deleted, otherwise it is inserted, and the sheet is dismissed only inside the callback,
        // after that choice has been made.
        binding.addToFavLL.setOnClickListener {
            homeVM.checkFileIsFvr8(myfile.path) {
                if ((it ?: 0) > 0) {
                    homeVM.deleteFileInFvr8(myfile.path)
                } else
                    homeVM.insertFileInFvr8(myfile.path)
                dialog?.dismiss()
            }

        }

        // This row always deletes without checking first.
        binding.removeFromFavLL.setOnClickListener {
            homeVM.deleteFileInFvr8(myfile.path)
            dialog?.dismiss()
        }
        binding.renameLL.setOnClickListener(OptionsClickListener(this, 10))
        binding.gotoPageLL.setOnClickListener(OptionsClickListener(this, 0))
        // Every toggle writes the matching value, using the same "1"/"2" encoding that is read
        // above.
        binding.switchDarkMode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AppPrefs.prefs?.edit()?.putString("nightModeForPDF", "2")?.apply()
            } else {
                AppPrefs.prefs?.edit()?.putString("nightModeForPDF", "1")?.apply()
            }
            scrollState?.invoke() // the open viewer's night-mode toggle (PdfViewerActions 3) redraws the pages
        }
        binding.printLL.setOnClickListener(OptionsClickListener(this, 1))
        binding.deleteLL.setOnClickListener(OptionsClickListener(this, 2))
        binding.addtoShortcutLL.setOnClickListener(OptionsClickListener(this, 3))
        binding.duplicateLL.setOnClickListener(OptionsClickListener(this, 4))
        binding.detailLL.setOnClickListener(OptionsClickListener(this, 5))


        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet is first forced to the expanded state when the dialog is a
        // BottomSheetDialog. On API 27 and later it also gets setThemeBackground from the
        // activity; the safe cast yields null for any other dialog type, and then neither step
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let { sheetDialog ->
                setThemeBackground(requireActivity(), sheetDialog)
            }
        }
        // The returned root is the NestedScrollView checked in the binding cast above.
        return binding.root
    }


}
