/*
 * Shows a bottom sheet offering to make the app the default reader for the mime type held in
 * AppState.selectedFolder. onCreateView maps that mime type to a display label and a temp file
 * with the matching extension, builds the prompt text, and attaches one DefaultReaderClickListener
 * per button. The listener reads targetFile and AppState, so both must be set here before a button
 * is pressed. The OK path then views the file with that mime type.
 */
package app.defaultreader

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.ExpandableBottomSheetDialog
import app.databinding.DialogSheetBinding
import app.text.StringFormatter
import app.ads.listing.AppState
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Bottom sheet asking the user to set this app as default for the document type held in
 * AppState.selectedFolder.
 */
class SetDefaultReaderSheet : BaseBottomSheetFragment() {
    private lateinit var binding: DialogSheetBinding
    internal companion object {
        /**
         * OK passes this value and Later passes RESULT_CODE + 1, which the listener sends to its
         * else branch.
         */
        const val RESULT_CODE = 0
    }
    /**
     * Stays null unless the mime type matches a case below; the OK listener dereferences it with
     * !!.
     */
    var targetFile: File? = null
    /**
     * Stays empty when no case below matches.
     */
    private var typeLabel = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom sheet theme; it is set in onCreate, before the dialog is created.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.after_reset_other_package_btsv,
            container,
            false
        )
        binding = DialogSheetBinding.bind(view)
        Log.e("AFterRecent_Mimtype", "" + AppState.selectedFolder)
        // There is no else branch: for example "text/plain" matches nothing, so typeLabel stays
        // empty and targetFile stays null.
        when (AppState.selectedFolder) {
            "application/pdf" -> {
                typeLabel = "PDF"
                // Each case pairs an upper-case label with the lower-case extension used for the
                // temp file.
                targetFile = AppUtils.createTempFile(requireActivity(), "pdf")

            }

            "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                typeLabel = "PPTX"
                targetFile = AppUtils.createTempFile(requireActivity(), "pptx")

            }

            "application/vnd.ms-powerpoint" -> {
                typeLabel = "PPT"
                targetFile = AppUtils.createTempFile(requireActivity(), "ppt")

            }

            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                typeLabel = "DOCX"
                targetFile = AppUtils.createTempFile(requireActivity(), "docx")

            }


            "application/vnd.ms-excel" -> {
                typeLabel = "XLS"
                targetFile = AppUtils.createTempFile(requireActivity(), "xls")

            }
            "application/msword" -> {
                typeLabel = "DOC"
                targetFile = AppUtils.createTempFile(requireActivity(), "doc")

            }


            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                typeLabel = "XLSX"
                targetFile = AppUtils.createTempFile(requireActivity(), "xlsx")

            }

        }

        // The heading is built from two spans: the set_default_for string, bold in the theme's
        // Black_White color, followed by the type label in blue_clr.
        val ssbSingleLine = SpannableStringBuilder()
        val resultNextLine: String =
            requireActivity().resources.getString(R.string.set_default_for)
        val ssResultNextLine = SpannableString(resultNextLine)
        val color = AppUtils.resolveThemeColor(requireActivity(), R.attr.Black_White)
        ssResultNextLine.setSpan(ForegroundColorSpan(color), 0, resultNextLine.length, 0)
        ssResultNextLine.setSpan(StyleSpan(Typeface.BOLD), 0, resultNextLine.length, 0)
        ssbSingleLine.append(ssResultNextLine)
        val resultNextLine1: String = StringFormatter.join(" ", typeLabel)
        val ssResultNextLine2 = SpannableString(resultNextLine1)
        val color1 = requireContext().resources.getColor(R.color.blue_clr)
        ssResultNextLine2.setSpan(ForegroundColorSpan(color1), 0, resultNextLine1.length, 0)
        ssResultNextLine.setSpan(StyleSpan(Typeface.NORMAL), 0, resultNextLine.length, 0)
        ssbSingleLine.append(ssResultNextLine2)
        binding.textView1.text = ssbSingleLine

        targetFile?.let {
            FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName,
                it)
        }
        // Listeners are attached after targetFile is set, so the OK path sees the file chosen
        // above.
        binding.okBTN.setOnClickListener(DefaultReaderClickListener(this, RESULT_CODE))
        binding.laterBTN.setOnClickListener(DefaultReaderClickListener(this, (RESULT_CODE + 1)))
        val dialog = dialog as? ExpandableBottomSheetDialog
        // Opens the sheet fully expanded rather than at its peek height.
        dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // On API 27 and up the sheet gets the window theme background, and dragging it down or
        // tapping outside no longer closes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? ExpandableBottomSheetDialog)?.let { AppUtils.setWindowThemeBackground(requireActivity(), it) }
            (dialog as? ExpandableBottomSheetDialog)?.behavior?.isDraggable =false
            (dialog as? ExpandableBottomSheetDialog)?.setCanceledOnTouchOutside(false)
        }

        return binding.root
    }


}
