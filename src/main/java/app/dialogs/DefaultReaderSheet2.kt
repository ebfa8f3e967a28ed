/*
 * Shows a bottom sheet that asks the user to make this app the default viewer for a file type.
 * When the user confirms, it either opens system settings or shows an app chooser for the file.
 * onCreate reads the file path and MIME type from the arguments. onCreateView inflates the layout,
 * checks every expected view, builds the binding, maps the MIME type to an upper-case extension
 * label and builds a two-colour description from it. Unlike the reset sheet, this one stays
 * hideable and can be cancelled by a touch outside it.
 */
package app.dialogs

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ads.listing.resolveThemeColor
import app.ads.listing.setThemeBackground
import binding.AfterResetBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R

class DefaultReaderSheet2 : BottomSheetDialogFragment() {

    lateinit var binding: AfterResetBinding
    /**
     * Both stay null when the arguments or the keys are missing; fileTypeLabel stays null unless
     * one of the known MIME types matches.
     */
    var filePath: String? = null
    var mimeType: String? = null
    var fileTypeLabel: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // The keys are read exactly as spelled here, so the caller must put them with the same
        // spelling.
        filePath = arguments?.getString("Filepath")
        mimeType = arguments?.getString("_tempMimeType")

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {


        // bottom sheet code
        val _bottomsheetview =
            inflater.inflate(R.layout.pdfviewer_default_reader_btsv, container, false)

        // every view of the layout has to be present
        fun findRequired(id: Int): View = _bottomsheetview.findViewById<View>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + _bottomsheetview.resources.getResourceName(id)
            )

        // Views that are looked up but not kept exist only to fail fast if the layout lacks one of
        // them.
        findRequired(R.id.LL1)
        findRequired(R.id.blueTick)
        findRequired(R.id.handIcon)
        findRequired(R.id.imageView8)
        findRequired(R.id.img1)
        findRequired(R.id.img2)
        findRequired(R.id.img3)
        findRequired(R.id.img4)
        findRequired(R.id.img5)
        findRequired(R.id.img6)
        findRequired(R.id.img7)
        findRequired(R.id.img8)
        findRequired(R.id.main_body_layout)
        findRequired(R.id.markBody)
        findRequired(R.id.markText)
        val set_BTN = findRequired(R.id.set_BTN) as Button
        val textView1 = findRequired(R.id.textView1) as TextView
        val textView2 = findRequired(R.id.textView2) as TextView
        findRequired(R.id.textView3)

        // The inflated root must be a ConstraintLayout or this cast throws ClassCastException.
        binding = AfterResetBinding(
            _bottomsheetview as ConstraintLayout,
            set_BTN,
            textView1,
            textView2,

            )

        // getting the file type from the mime type

        when {
            // Calling equals on a nullable String is allowed in Kotlin and returns false for null,
            // so a missing type falls through every branch. Matching is case-sensitive. Example:
            // "application/vnd.ms-excel" gives the label "XLS". Locale.ROOT keeps the upper-casing
            // independent of the device language.
            mimeType.equals("application/pdf", ignoreCase = false) -> {
                fileTypeLabel = "pdf".uppercase(Locale.ROOT)
            }

            mimeType.equals(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                ignoreCase = false
            ) -> {
                fileTypeLabel = "docx".uppercase(Locale.ROOT)
            }

            mimeType.equals("application/msword", ignoreCase = false) -> {
                fileTypeLabel = "doc".uppercase(Locale.ROOT)
            }

            mimeType.equals(
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                ignoreCase = false
            ) -> {
                fileTypeLabel = "xlsx".uppercase(Locale.ROOT)
            }

            mimeType.equals("application/vnd.ms-excel", ignoreCase = false) -> {
                fileTypeLabel = "xls".uppercase(Locale.ROOT)
            }

            mimeType.equals(
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                ignoreCase = false
            ) -> {
                fileTypeLabel = "pptx".uppercase(Locale.ROOT)
            }

            mimeType.equals("application/vnd.ms-powerpoint", ignoreCase = false) -> {
                fileTypeLabel = "ppt".uppercase(Locale.ROOT)
            }
        }


        // Set Title:
        binding.textView1.text =
            requireContext().resources.getString(R.string.set) +
                    " " +
                    requireContext().resources.getString(R.string.app_name)

        // set description:
        val ss1 = SpannableStringBuilder()
        // The description is built as two spans: first the as_your_defualt text in the theme's
        // Black_White colour and bold, then the label and the viewer string in blue.
        val resetAs = requireContext().resources.getString(R.string.as_your_defualt)
        val text1 = SpannableString(resetAs)
        val blackColor = resolveThemeColor(
            requireActivity(),
            R.attr.Black_White
        )
        text1.setSpan(
            ForegroundColorSpan(blackColor),
            0,
            resetAs.length,
            0
        )
        text1.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            resetAs.length,
            0
        )
        ss1.append(text1)

        // Example: with the label "PDF", this becomes "PDF " followed by the viewer string.
        val reset = (fileTypeLabel?.let { "$it " } ?: "") + requireContext().resources.getString(R.string.viewer)
        val text2 = SpannableString(reset)
        val blueColor = requireContext().resources.getColor(R.color.blue_clr)
        text2.setSpan(
            ForegroundColorSpan(blueColor),
            0,
            reset.length,
            0
        )
        text1.setSpan(
            StyleSpan(Typeface.NORMAL),
            0,
            resetAs.length,
            0
        )
        ss1.append(text2)
        binding.textView2.text = ss1

        binding.setBTN.setOnClickListener {
            // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed. Its body switches to the main thread because it starts
            // activities and dismisses the sheet.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    // Below Lollipop the click does nothing and the sheet stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // isError picks the branch: true opens the general system settings screen,
                        // and false shows the chooser for filePath with an empty callback. Both
                        // branches then close the sheet.
                        if (isError()) {
                            val intent =
                                Intent(android.provider.Settings.ACTION_SETTINGS)
                            startActivity(intent)
                            dismiss()
                        } else {
                            showAppChooser(requireActivity(), filePath, onFirstClickOfLastDialog = {

                            })
                            dismiss()
                        }
                    }
                }
            }


        }

        // sheet show
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Only the themed background is limited to Android 8.1 and later; the expanded state above
        // is set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let { setThemeBackground(requireActivity(), it) }
        }


        return binding.root
    }



    /** True when there is no file to offer in the system chooser (then the settings screen opens). */
    fun isError(): Boolean = filePath.isNullOrEmpty() || !java.io.File(filePath!!).exists()

    /**
     * Opens the file with the system's "open with" chooser, where the user can pick this app and
     * "always"; onFirstClickOfLastDialog runs once the chooser is started.
     */
    fun showAppChooser(activity: android.app.Activity, path: String?, onFirstClickOfLastDialog: () -> Unit) {
        val file = java.io.File(path ?: return)
        val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        val type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(uri, type)
            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(android.content.Intent.createChooser(intent, null))
        onFirstClickOfLastDialog()
    }
}
