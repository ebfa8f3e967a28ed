/*
 * Shows a bottom sheet that asks the user to make the app the default reader for one document
 * type. When its view is created, it maps the MIME type held in AppState.selectedFolder to a short
 * label and a sample file. It then builds a two-colour prompt from a string resource plus that
 * label and wires the OK and Later buttons to DefaultReaderClickListener, which reads and clears
 * the same shared state. AppState.selectedFolder must therefore be set before the sheet is shown.
 */
package app.dialogs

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
import app.ads.listing.AppState
import app.ads.listing.getTempSampleFile
import app.ads.listing.resolveThemeColor
import app.ads.listing.setThemeBackground
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.databinding.AfterResetOtherPackageBtsvBinding

class DefaultReaderDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws, because it is lateinit.
     */
    lateinit var binding: AfterResetOtherPackageBtsvBinding

    /**
     * Sample file for the matched type; stays null when the MIME type matches no branch below.
     */
    var file :File? =null
    /**
     * Label appended to the prompt; stays empty when the MIME type is not one of the listed types.
     */
    var fileType : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why the bottom-sheet theme is
        // applied here and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = AfterResetOtherPackageBtsvBinding.inflate(inflater, container, false)
        Log.e("AFterRecent_Mimtype",AppState.selectedFolder)
        // Each listed MIME type picks a label and an extension for getTempSampleFile, for example
        // the Word document type gives DOCX and docx. An unlisted type leaves both fields
        // unchanged.
        when(AppState.selectedFolder){
            "application/pdf" -> {
                fileType = "PDF"
                file = getTempSampleFile(requireActivity(),"pdf")
            }
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> {
                fileType = "PPTX"
                file = getTempSampleFile(requireActivity(),"pptx")

            }
            "application/vnd.ms-powerpoint" -> {
                fileType = "PPT"
                file = getTempSampleFile(requireActivity(),"ppt")

            }
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                fileType = "DOCX"
                file = getTempSampleFile(requireActivity(),"docx")

            }
            "application/vnd.ms-excel" -> {
                fileType = "XLS"
                file = getTempSampleFile(requireActivity(),"xls")

            }
            "application/msword" -> {
                fileType = "DOC"
                file = getTempSampleFile(requireActivity(),"doc")

            }
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                fileType = "XLSX"
                file = getTempSampleFile(requireActivity(),"xlsx")

            }
        }
        // The prompt is made of two spans: the resource text, bold and in the theme's Black_White
        // colour, then the type label in blue.
        val msg = SpannableStringBuilder()
        val text1 = requireActivity().resources.getString(R.string.set_default_for)
        val text1General = SpannableString(text1)
        text1General.setSpan(
            ForegroundColorSpan(
                resolveThemeColor(
                    requireActivity(),
                    R.attr.Black_White
                )
            ),
            0, text1.length, 0
        )
        text1General.setSpan(StyleSpan(Typeface.BOLD), 0, text1.length, 0)
        msg.append(text1General)
        // The leading space keeps the label apart from the prompt text, so a PDF selection reads
        // as the resource text followed by " PDF".
        val text2 = " $fileType"
        val text2General = SpannableString(text2)
        text2General.setSpan(
            ForegroundColorSpan(requireContext().resources.getColor(R.color.blue_clr)),
            0, text2.length, 0
        )
        text1General.setSpan(StyleSpan(Typeface.NORMAL), 0, text1.length, 0)
        msg.append(text2General)
        binding.textView1.text = msg
        // A content URI is derived only when a sample file was found; let skips the FileProvider
        // call when file is null.
        val uri = file?.let {


            FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName,
                it
            )
        }

        // Action 0 is the confirm path in DefaultReaderClickListener, and action 1 only clears the
        // selection and dismisses.
        binding.okBTN.setOnClickListener(DefaultReaderClickListener(this, 0))
        binding.laterBTN.setOnClickListener(DefaultReaderClickListener(this, 1))

        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // On API 27 and above, the sheet gets the themed background and can be closed neither by
        // dragging nor by tapping outside it; below that level it keeps the default behaviour
        // apart from the expanded state set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let { setThemeBackground(requireActivity(), it) }
            (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
            (dialog as? BottomSheetDialog)?.setCanceledOnTouchOutside(false)

        }
        return binding.root

    }
}
