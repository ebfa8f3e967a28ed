/*
 * Builds a bottom sheet of actions for one image file. onCreate reads the path and an origin code
 * from the fragment arguments and must run first, since onCreateView uses imagePath and myfile to
 * fill the views. onCreateView inflates the layout, checks each required child, wraps them in a
 * binding, shows preview, name, date and size, and gives each action row a listener carrying its
 * action number. When the dialog is the app's BottomSheetDialog, its behavior is given
 * STATE_EXPANDED and a theme background.
 */
package app.dialogs

import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.formatFileSize
import app.ads.listing.setThemeBackground
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bumptech.glide.Glide
import app.dispatch2.SortDialogBinding
import app.popup.PopupHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class ImageOptionsSheet : BottomSheetDialogFragment() {
    /**
     * Assigned only after every required child is found, so reading it before onCreateView returns
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SortDialogBinding
    lateinit var myfile: File
    var imagePath = ""
    /**
     * Stays 0 until onCreate reads the arguments; 2 and 3 hide the rename and delete rows.
     */
    var fileOpenFrom = 0
    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and created on
     * first access.
     */
    val homeViewModel by viewModels<HomeVM>()
    val allFilesVM by viewModels<AllStorageFilesVM>()
    // The names the row listener reads.
    val homeVm: HomeVM get() = homeViewModel
    val allFilesVm: AllStorageFilesVM get() = allFilesVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads its style when the dialog is created, so it has to be set here
        // rather than after the view is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        imagePath = arguments?.getString("Image_Path") ?: ""
        // If the key is absent, getInt returns 1, which keeps every row visible.
        fileOpenFrom = arguments?.getInt("FileOpenFrom", 1)!!

        // The File is built without checking that it exists; name, date and size are read from it
        // later.
        myfile = File(imagePath)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns this view itself and the dialog
        // attaches it.
        val view = inflater.inflate(R.layout.image_viewer_options_bottomsheetview, container, false)

        // id of the first required view that could not be found
        var missingViewId = R.id.Delete_LL
        // Each lookup first stores its id in missingViewId, so if FileDATE_TV were absent, the
        // exception below would name FileDATE_TV rather than an earlier view.
        val Delete_LL = PopupHelper.findChildById(R.id.Delete_LL, view) as LinearLayout?
        if (Delete_LL != null) {
            missingViewId = R.id.Detail_LL
            val Detail_LL = PopupHelper.findChildById(R.id.Detail_LL, view) as LinearLayout?
            if (Detail_LL != null) {
                missingViewId = R.id.FileDATE_TV
                val FileDATE_TV = PopupHelper.findChildById(R.id.FileDATE_TV, view) as TextView?
                if (FileDATE_TV != null) {
                    missingViewId = R.id.FileName_TV
                    val FileName_TV = PopupHelper.findChildById(R.id.FileName_TV, view) as TextView?
                    if (FileName_TV != null) {
                        missingViewId = R.id.FileSize_TV
                        val FileSize_TV = PopupHelper.findChildById(
                            R.id.FileSize_TV,
                            view
                        ) as TextView?
                        if (FileSize_TV != null) {
                            missingViewId = R.id.FileVIew_IMGV
                            val FileVIew_IMGV = PopupHelper.findChildById(
                                R.id.FileVIew_IMGV,
                                view
                            ) as ImageView?
                            if (FileVIew_IMGV != null) {
                                missingViewId = R.id.Rename_LL
                                val Rename_LL = PopupHelper.findChildById(
                                    R.id.Rename_LL,
                                    view
                                ) as LinearLayout?
                                if (Rename_LL != null) {
                                    // The handle is looked up but neither checked nor kept, so a
                                    // layout without it still binds.
                                    PopupHelper.findChildById(
                                        R.id.bottomsheet_handle,
                                        view
                                    ) as ImageView?
                                    missingViewId = R.id.view
                                    // This child is taken as a plain View and passed to the
                                    // binding untyped.
                                    val childView = PopupHelper.findChildById(R.id.view, view)
                                    if (childView != null) {
                                        binding = SortDialogBinding(
                                            view as ConstraintLayout,
                                            Delete_LL,
                                            Detail_LL,
                                            FileDATE_TV,
                                            FileName_TV,
                                            FileSize_TV,
                                            FileVIew_IMGV,
                                            Rename_LL,
                                            childView,
                                            3
                                        )
                                        // Origins 2 and 3 hide rename and delete; any other value,
                                        // including the default 1, shows all rows.
                                        if (fileOpenFrom == 2 || fileOpenFrom == 3) {
                                            Rename_LL.visibility = View.GONE
                                            (binding.deleteLayout as LinearLayout).visibility = View.GONE
                                        }


                                        // The preview loads from imagePath, then name, date and
                                        // size come from myfile. The date format goes by digit
                                        // count: a 13-digit millisecond value uses formatDateTime,
                                        // a 10-digit value uses formatDate, and any other length,
                                        // such as 0 with one digit, leaves the date text as
                                        // inflated. Rename, delete and detail get listeners with
                                        // action numbers 0, 1 and 2; hidden rows keep theirs but
                                        // cannot be clicked.
                                        Glide
                                            .with(this)
                                            .load(imagePath)
                                            .placeholder(R.drawable.ic_image)
                                            .into(binding.fileImage as ImageView)
                                        (binding.nameText as TextView).text = myfile.name.toString()
                                        // the digit count of the timestamp selects the formatter
                                        if (myfile.lastModified().toString().length == 10) {
                                            (binding.dateText as TextView).text =
                                                formatDate(myfile.lastModified())
                                        } else if (myfile.lastModified().toString().length == 13) {
                                            (binding.dateText as TextView).text =
                                                formatDateTime(myfile.lastModified())
                                        }
                                        (binding.sizeText as TextView).text = formatFileSize(myfile)

                                        (binding.renameLayout as LinearLayout).setOnClickListener(
                                            FileOptionClickListener(
                                                this,
                                                0
                                            )
                                        )
                                        (binding.deleteLayout as LinearLayout).setOnClickListener(
                                            FileOptionClickListener(
                                                this,
                                                1
                                            )
                                        )
                                        (binding.detailLayout as LinearLayout).setOnClickListener(
                                            FileOptionClickListener(
                                                this,
                                                2
                                            )
                                        )

                                        // Only the app's own BottomSheetDialog has a behavior to
                                        // adjust; any other dialog type skips this step.
                                        if (dialog is BottomSheetDialog) {
                                            val bottomSheetDialog = dialog as BottomSheetDialog?
                                            bottomSheetDialog!!.behavior.setState(
                                                BottomSheetBehavior.STATE_EXPANDED
                                            )
                                        }
                                        // The background theming runs only on API 27 and above,
                                        // and only for the app's BottomSheetDialog.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && dialog is BottomSheetDialog) {
                                            setThemeBackground(
                                                requireActivity(),
                                                (dialog as BottomSheetDialog?)!!
                                            )
                                        }
                                        // The root is the same view that was inflated, now cast
                                        // through the binding.
                                        return this.binding.root as ConstraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name for a
        // readable message.
        val missingId = view.resources.getResourceName(missingViewId)
        // Reached whenever any required child is absent, after missingViewId was last set to that
        // child's id.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

}
