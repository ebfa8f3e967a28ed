/*
 * Shows a bottom sheet that names another installed app, by the icon and label looked up from a
 * package name in the arguments, and offers a reset button and a later button. onCreate reads the
 * package name and MIME type from the arguments, so it must run before onCreateView. onCreateView
 * inflates the layout, checks that every expected view exists, builds the binding, picks the title
 * from the MIME type and wires both buttons. The sheet is forced to open expanded. On Android 8.1
 * and later it also gets a themed background, cannot be hidden by dragging and ignores touches
 * outside it.
 */
package app.dialogs

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads.listing.getAppInfoForPackage
import app.ads.listing.setThemeBackground
import app.appdetail.AppDetailModel
import databinding.MergeSplitRvItemBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdf.documentreader.pdfreader.documentviewer.R

class ResetOtherPackageSheet : BottomSheetDialogFragment() {

    /**
     * Set only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MergeSplitRvItemBinding
    /**
     * Both strings fall back to empty when the arguments or the key are missing, so later code
     * never sees null here.
     */
    var otherAppPackage: String = ""
    var mimeType: String = ""
    /**
     * Holds the result of the package lookup in onCreateView; if that lookup returns null, the
     * icon background and name are set from null.
     */
    var appInfo: AppDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style has to be in place before the dialog is built, which happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        otherAppPackage = arguments?.getString("otherAppPakckage") ?: ""
        mimeType = arguments?.getString("_tempMimeType") ?: ""
        Log.e("_tempMimeType33", mimeType.toString())

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // bottom sheet code
        val _bottomsheetview = inflater.inflate(R.layout.reset_other_package_btsv, container, false)

        // every view of the layout has to be present
        fun findRequired(id: Int): View = _bottomsheetview.findViewById<View>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + _bottomsheetview.resources.getResourceName(id)
            )

        // Views that are looked up but not kept are there only to fail fast, with their resource
        // name, if the layout lacks them.
        findRequired(R.id.LL1)
        findRequired(R.id.allow_access)
        findRequired(R.id.imageView8)
        val later_BTN = findRequired(R.id.later_BTN) as Button
        val otherAPP_imgview = findRequired(R.id.otherAPP_imgview) as ImageView
        val otherAPP_textview = findRequired(R.id.otherAPP_textview) as TextView
        val reset_BTN = findRequired(R.id.reset_BTN) as Button

        val textView1 = findRequired(R.id.textView1) as TextView
        findRequired(R.id.textView2)
        findRequired(R.id.textView3)

        // The inflated root must be a ConstraintLayout or this cast throws ClassCastException.
        binding =
            MergeSplitRvItemBinding(
                _bottomsheetview as ConstraintLayout,
                later_BTN,
                otherAPP_imgview,
                otherAPP_textview,
                reset_BTN,
                textView1
            )

        // The match is exact and case-sensitive; any other type, including the empty default,
        // leaves textView1 with the layout's own text. Example: "application/msword" gives the
        // set_default_for string followed directly by "doc", with no space between them.
        when (mimeType) {
            "application/pdf" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "pdf"
            }

            "application/msword" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "doc"

            }

            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "docx"

            }

            "application/vnd.ms-excel" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "xls"

            }

            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "xlsx"

            }

            "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "pptx"

            }

            "application/vnd.ms-powerpoint" -> {
                binding.textView1.text = requireActivity().resources.getString(R.string.set_default_for) + "ppt"

            }
        }

        // Later only closes the sheet; reset runs its helper and does not dismiss it here.
        binding.laterBTN.setOnClickListener {
            dismiss()
        }
        binding.resetBTN.setOnClickListener {
            openChromeUserSettings()

        }


        // Needs the fragment to be attached, since requireActivity throws otherwise.
        appInfo = getAppInfoForPackage(requireActivity(), otherAppPackage)
        binding.otherAPPImgview.setBackground(appInfo?.appIcon)
        binding.otherAPPTextview.text = appInfo?.appName


        // sheet show
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // A dialog fragment builds its dialog before onCreateView, so these casts reach the live
        // dialog; if it is not a BottomSheetDialog, each of these lines is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let { setThemeBackground(requireActivity(), it) }
            (dialog as? BottomSheetDialog)?.behavior?.isHideable = false

            (dialog as? BottomSheetDialog)?.setCanceledOnTouchOutside(false)

        }


        return binding.root
    }



    /** Opens the other app's settings page, where its "open by default" choice can be cleared. */
    fun openChromeUserSettings() {
        val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(android.net.Uri.fromParts("package", otherAppPackage, null))
        runCatching { startActivity(intent) }
    }
}
