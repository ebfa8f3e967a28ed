/*
 * Builds an action sheet for one document file from the path, password, page count and source code
 * passed in the fragment arguments. onCreate reads those arguments and asks HomeVM for the stored
 * modification time. onCreateView then shows the file's name, date, size and type icon. It also
 * shows or hides rows according to the file's source, favourite status, type, page count and saved
 * preferences. Each action row gets an AppOpenAdManager built with this fragment and its own
 * integer code, and the dark-mode switch gets an OptionCheckListener.
 */
package app.defaultreader

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.ViewerOptionsBinding
import prefs.AppPrefs
import app.ads.listing.AppState
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File
import java.util.Locale

class ViewerOptionsSheet : BottomSheetDialogFragment() {

    lateinit var binding: ViewerOptionsBinding
    lateinit var myfile: File
    /**
     * The annotation renames the generated getter so that on the JVM it does not clash with the
     * explicit getHomeViewModel() below, which returns the same instance.
     */
    @get:JvmName("homeViewModelDelegate")
    val homeViewModel : HomeVM by viewModels()
    /**
     * Holds the Lazy returned by viewModels, not the view model itself; the instance is created on
     * the first read of its value.
     */
    val allStorageFilesViewModel = viewModels<AllStorageFilesVM>()

    /**
     * Filled by the HomeVM callback started in onCreate; it is still 0 if that callback has not
     * run by the time onCreateView reads it.
     */
    var lastModified : Long = 0L
    var filePath = ""
    var filePassword = ""
    /**
     * Replaced in onCreate; in this class only a value of 1 changes the layout, by hiding both
     * orientation rows.
     */
    var totalPages: Int = -2
    var isPasswordProtected = false
    private var fileOpenFrom = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // Sets the shared preferences object read for PagebyPageForPDF and nightModeForPDF in
        // onCreateView, so it must be assigned before the view is built.
        AppPrefs.preferences = requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
        filePath = arguments?.getString("Filepath") ?: ""
        filePassword = arguments?.getString("FilePassword") ?: ""
        // The -1 fallback applies only when there are no arguments at all; with arguments but no
        // totalPages key, Bundle.getInt returns 0.
        totalPages = arguments?.getInt("totalPages") ?: -1
        arguments?.getInt("ViewerACT")
        isPasswordProtected = arguments?.getBoolean("IsPasswordProtected") ?: false
        // Same rule as totalPages: -3 only with no arguments, 0 when the key is missing. Values 2
        // and 3 hide the favourite and detail rows in onCreateView.
        fileOpenFrom = arguments?.getInt("FileOpenFrom") ?: -3
        // Takes file_lastModified from the first returned record; a null or empty result leaves 0.
        getHomeViewModel().getFileLastMod(filePath){ time ->
            lastModified = time?.firstOrNull()?.file_lastModified ?: 0L
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built from the path read in onCreate; an empty path gives a File with an empty name,
        // which matches no type branch below.
        myfile = File(filePath)
        val view: View = inflater.inflate(R.layout.viewer_options_bottomsheetview, container, false)
        binding = ViewerOptionsBinding.bind(view)


        Log.e("FileOpenFromFrom",fileOpenFrom.toString())

        // With no intent data the string is "null", which contains no "com", so none of the three
        // rows is hidden.
        val intentUri = requireActivity().intent.data?.toString() ?: "null"
        val hideForIntent = intentUri.contains("com") && !intentUri.contains("Android")
        if (hideForIntent) {
            binding.addToFavLayout.visibility=  View.GONE
            binding.view.visibility=  View.GONE
            binding.detailLayout.visibility=View.GONE
        }

        binding.tvFileName.text  = myfile.name.toString()

        Log.e("alsddd" , lastModified.toString())
        // The formatter is chosen by the digit count of the stored timestamp
        if (lastModified.toString().length == 10){
            if(lastModified.toString() == "0"){
                binding.tvDate.text = AppUtils.formatTimestamp(myfile.lastModified())
            }else{
                binding.tvDate.text = AppUtils.formatTimestamp(lastModified)
            }
        }else if(lastModified.toString().length == 13){
            binding.tvDate.text = AppUtils.formatDateTime(lastModified)
        }else{
            // Reached for any other digit count, including a stored 0, which has one digit, so the
            // file system's own modification time is formatted instead.
            binding.tvDate.text = AppUtils.formatDateTime(myfile.lastModified())
        }
        binding.tvSize.text = AppUtils.formatFileSize(myfile)


        // For these two sources the favourite lookup never starts, so the rows hidden here stay
        // hidden.
        if(fileOpenFrom == 2 || fileOpenFrom == 3){
            binding.view.visibility=  View.GONE
            binding.removeFromFavLayout.visibility=  View.GONE
            binding.addToFavLayout.visibility =  View.GONE
            binding.viewDivider.visibility = View.GONE
            binding.detailLayout.visibility = View.GONE

        }else{
            // The result arrives in a callback. If it runs after the rest of this method, its
            // visibility settings replace the earlier ones for these views, including the
            // detailLayout choice made for PDFs, but not the intent-data hides above.
            homeViewModel.checkFileIsFvr8(myfile.path) {isFvrt->
                if ((isFvrt ?: 0) > 0){
                    binding.view.visibility=  View.VISIBLE
                    binding.removeFromFavLayout.visibility=  View.VISIBLE
                    binding.addToFavLayout.visibility =  View.GONE
                    binding.viewDivider.visibility = View.VISIBLE
                    binding.detailLayout.visibility = View.VISIBLE
                }else{
                    binding.view.visibility=  View.VISIBLE
                    binding.removeFromFavLayout.visibility=  View.GONE
                    binding.addToFavLayout.visibility =  View.VISIBLE
                    binding.viewDivider.visibility = View.VISIBLE
                    binding.detailLayout.visibility = View.VISIBLE
                }
                // The rows the intent-data check above hid stay hidden.
                if (hideForIntent) {
                    binding.addToFavLayout.visibility=  View.GONE
                    binding.view.visibility=  View.GONE
                    binding.detailLayout.visibility=View.GONE
                }
            }
        }


        when {
            // Suffixes are tested on the lowercased name, so "Report.PDF" takes this branch; only
            // the first matching branch runs.
            myfile.name.lowercase(Locale.ROOT).endsWith(".pdf") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_pdf)
                binding.goToPageLayout.visibility =  View.VISIBLE

                if(fileOpenFrom == 2 || fileOpenFrom == 3){
                    binding.detailLayout.visibility = View.GONE
                }else{
                    binding.detailLayout.visibility = View.VISIBLE
                }

            }
            // Spreadsheets lose the print and rename rows.
            myfile.name.lowercase(Locale.ROOT).endsWith(".xls") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_excel)
                binding.printLayout.visibility=  View.GONE
                binding.renameLayout.visibility=  View.GONE

            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".xlsx") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_excel)
                binding.printLayout.visibility=  View.GONE
                binding.renameLayout.visibility=  View.GONE

            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".doc") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_doc)
            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".docx") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_doc)
            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".dotx") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_doc)
            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".dot") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_doc)
            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".dotm") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_doc)
            }
            // Slides lose the rename row but keep print.
            myfile.name.lowercase(Locale.ROOT).endsWith(".ppt") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_ppt)
                binding.renameLayout.visibility = View.GONE
            }
            myfile.name.lowercase(Locale.ROOT).endsWith(".pptx") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_ppt)
                binding.renameLayout.visibility =  View.GONE
            }
            // A name with none of these suffixes keeps the icon and rows as the layout defines
            // them.
            myfile.name.lowercase(Locale.ROOT).lowercase(Locale.ROOT).endsWith(".txt") -> {
                binding.tvFileImage.setImageResource(R.drawable.ic_text)
            }
        }

        Log.e("FILEPPAth_", myfile.absolutePath.toString())

        // A single-page file shows neither orientation row. For other counts, one row is shown
        // when the stored value is "0" or "1"; any other value leaves both rows as the layout
        // defines them.
        if (totalPages == 1) {
            binding.horizontalLayout.visibility = View.GONE
            binding.verticalLayout.visibility = View.GONE

        } else {
            // This test is case sensitive, so a name ending in ".PDF" takes the
            // AppState.languageCode branch below.
            if (myfile.name.endsWith(".pdf")) {
                // A missing key reads as "0", so PDFs show the horizontal row by default.
                if (AppPrefs.preferences?.getString("PagebyPageForPDF", "0") == "0") {
                    binding.horizontalLayout.visibility = View.VISIBLE
                    binding.verticalLayout.visibility = View.GONE
                } else if (AppPrefs.preferences?.getString("PagebyPageForPDF", "0") == "1") {
                    binding.verticalLayout.visibility = View.VISIBLE
                    binding.horizontalLayout.visibility = View.GONE
                }
            } else {
                if (AppState.languageCode == "0") {
                    binding.horizontalLayout.visibility = View.VISIBLE
                    binding.verticalLayout.visibility = View.GONE

                } else if (AppState.languageCode == "1") {
                    binding.verticalLayout.visibility = View.VISIBLE
                    binding.horizontalLayout.visibility = View.GONE
                }

            }
        }

        // A missing key reads as "1", so the switch starts unchecked; values other than "1" or "2"
        // leave the switch as the layout sets it.
        if (AppPrefs.preferences?.getString("nightModeForPDF", "1") == "1") {
            binding.darkModeSwitch.isChecked = false

        } else if (AppPrefs.preferences?.getString("nightModeForPDF", "1") == "2") {
            binding.darkModeSwitch.isChecked = true

        }

        // Each row gets its own AppOpenAdManager holding this fragment and a distinct code from 0
        // to 10; no two rows share a code.
        binding.renameLayout.setOnClickListener(AppOpenAdManager(this, 3))
        binding.duplicateLayout.setOnClickListener(AppOpenAdManager(this, 4))
        binding.view.setOnClickListener(AppOpenAdManager(this, 5))
        binding.removeFromFavLayout.setOnClickListener(AppOpenAdManager(this, 6))
        binding.addToFavLayout.setOnClickListener(AppOpenAdManager(this, 7))
        binding.printLayout.setOnClickListener(AppOpenAdManager(this, 8))
        // Attached after the switch state was set from preferences above, so that initial setting
        // does not reach the listener.
        binding.darkModeSwitch.setOnCheckedChangeListener(OptionCheckListener(this))
        binding.goToPageLayout.setOnClickListener(AppOpenAdManager(this, 9))
        binding.viewDivider.setOnClickListener(AppOpenAdManager(this,10))
        binding.deleteLayout.setOnClickListener(AppOpenAdManager(this, 0))
        binding.detailLayout.setOnClickListener(AppOpenAdManager(this, 1))
        binding.googleDriveLayout.setOnClickListener(AppOpenAdManager(this, 2))

        // The sheet is forced open only when the dialog is a BottomSheetDialog. Any
        // other dialog keeps its default state.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheetBehavior = bottomSheetDialog?.behavior
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The window background helper runs only on API 27 and above, and only when the dialog is
        // a BottomSheetDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.apply { AppUtils.setWindowThemeBackground(requireActivity(),this) }
        }
        return binding.root

    }
    /**
     * Returns the same lazily created instance as the homeViewModel property; onCreate uses it to
     * look up the stored modification time.
     */
    fun getHomeViewModel(): HomeVM {
        return homeViewModel
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }

}
