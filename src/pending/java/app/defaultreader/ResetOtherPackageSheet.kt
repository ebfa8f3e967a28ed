/*
 * Bottom sheet shown when another app already holds the default for a document type. onCreate
 * reads the competing package and the type string from the arguments. onCreateView then builds the
 * binding by hand, shows the type's extension and the other app's icon and name, and wires the
 * reset and later buttons to SettingsButtonClickListener. onCreate must run first, because the
 * extension text is chosen from mimeType. If any expected view is missing from the layout, no
 * binding is made and a NullPointerException naming that view's id is thrown.
 */
package app.defaultreader

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ResetOtherPackageBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.detail.AppDetailModel
import ui.BaseBottomSheetFragment
import ui.ExpandableBottomSheetDialog
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R

class ResetOtherPackageSheet : BaseBottomSheetFragment() {

    /**
     * lateinit: assigned only inside onCreateView after every view is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ResetOtherPackageBinding
    /**
     * Null when getAppInfo finds nothing for otherAppPackage, in which case the icon and name
     * shown are null as well.
     */
    var appInfo: AppDetailModel? = null
    /**
     * Stays empty when the argument is absent; that empty package is still passed to getAppInfo
     * and the settings screen.
     */
    var otherAppPackage: String = ""
    /**
     * Stays empty when the argument is absent; an empty value matches none of the extension cases.
     */
    var mimeType: String = ""

    companion object {
        const val requestCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

        // These keys must match exactly what the caller writes into the arguments bundle, spelling
        // included; a mismatch quietly yields an empty string.
        otherAppPackage = arguments?.getString("otherAppPakckage") ?: ""
        mimeType = arguments?.getString("_tempMimeType") ?: ""
        Log.e("_tempMimeType33", mimeType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the view is handed back to the framework instead of being
        // added to container here.
        val view = inflater.inflate(R.layout.reset_other_package_btsv, container, false)

        // id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.LL1
        // missingId is updated just before each lookup, so when a lookup returns null and leaves
        // the block it names the first view that was not found; for example, if allow_access is
        // absent the exception below names R.id.allow_access. A view of the wrong class throws
        // ClassCastException from the cast instead.
        run {
            val ll1 = com.bumptech.glide.c_2.q(R.id.LL1, view) as LinearLayout? ?: return@run
            missingId = R.id.allow_access
            val allowAccess = com.bumptech.glide.c_2.q(R.id.allow_access, view) as LinearLayoutCompat? ?: return@run
            missingId = R.id.imageView8
            val imageView8 = com.bumptech.glide.c_2.q(R.id.imageView8, view) as ImageView? ?: return@run
            missingId = R.id.later_BTN
            val laterButton = com.bumptech.glide.c_2.q(R.id.later_BTN, view) as Button? ?: return@run
            missingId = R.id.otherAPP_imgview
            val otherAppImage = com.bumptech.glide.c_2.q(R.id.otherAPP_imgview, view) as ImageView? ?: return@run
            missingId = R.id.otherAPP_textview
            val otherAppText = com.bumptech.glide.c_2.q(R.id.otherAPP_textview, view) as TextView? ?: return@run
            missingId = R.id.reset_BTN
            val resetButton = com.bumptech.glide.c_2.q(R.id.reset_BTN, view) as Button? ?: return@run
            missingId = R.id.textView1
            val textView1 = com.bumptech.glide.c_2.q(R.id.textView1, view) as TextView? ?: return@run
            missingId = R.id.textView2
            val textView2 = com.bumptech.glide.c_2.q(R.id.textView2, view) as TextView? ?: return@run
            missingId = R.id.textView3
            val textView3 = com.bumptech.glide.c_2.q(R.id.textView3, view) as TextView? ?: return@run

            // view is cast to ConstraintLayout, so the layout's root must be that type.
            binding = ResetOtherPackageBinding(
                view as ConstraintLayout, ll1, allowAccess, imageView8, laterButton,
                otherAppImage, otherAppText, resetButton, textView1, textView2, textView3, 3
            )

            // Exact match on the type string, with the extension appended to set_default_for and
            // no separator: "application/msword" gives set_default_for + "doc". Any other type
            // leaves the text as the layout defines it.
            when (mimeType) {
                "application/pdf" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "pdf"
                )

                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "pptx"
                )

                "application/vnd.ms-powerpoint" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "ppt"
                )

                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "docx"
                )

                "application/vnd.ms-excel" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "xls"
                )

                "application/msword" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "doc"
                )

                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> binding.defaultForText.setText(
                    requireActivity().resources.getString(R.string.set_default_for) + "xlsx"
                )
            }

            // Action 0 opens the system app-details screen for otherAppPackage and dismisses the
            // sheet; action 1 clears AppState.selectedFolder and dismisses it.
            binding.resetButton.setOnClickListener(SettingsButtonClickListener(this, 0))
            binding.laterButton.setOnClickListener(SettingsButtonClickListener(this, 1))

            // Looked up again here rather than passed in, so the name and icon reflect the package
            // as it is installed when the view is built.
            appInfo = AppUtils.getAppInfo(requireActivity(), otherAppPackage)
            binding.otherAppImage.background = appInfo?.appIcon
            binding.otherAppText.text = appInfo?.appName

            (dialog as? ExpandableBottomSheetDialog)?.bottomSheetBehavior?.C(
                BottomSheetBehavior.STATE_EXPANDED
            )

            // Only on API 27 and above do these steps run, including turning off
            // cancel-on-outside-touch; each one is also skipped if dialog is not an
            // ExpandableBottomSheetDialog.
            if (Build.VERSION.SDK_INT >= 27) {
                (dialog as? ExpandableBottomSheetDialog)?.let {
                    AppUtils.setWindowThemeBackground(requireActivity(), it)
                }
                (dialog as? ExpandableBottomSheetDialog)?.bottomSheetBehavior?.apply {
                    F = false
                }
                (dialog as? ExpandableBottomSheetDialog)?.setCanceledOnTouchOutside(false)
            }

            // Reached only when every view was found; otherwise control falls through to the
            // exception below.
            return binding.root
        }

        // getResourceName turns the id left in missingId into its full resource name for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
