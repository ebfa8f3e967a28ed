/*
 * Shows a bottom sheet whose title joins the set and app_name strings and whose message names a
 * document type taken from the MIME type in the fragment arguments. onCreate applies the sheet
 * theme and reads the arguments. onCreateView then maps the MIME type to an upper-case label and
 * builds both texts from string resources. It wires the button to dismiss and opens the sheet
 * fully expanded. The label must be set before the message is built, because the message embeds
 * it.
 */
package app.defaultreader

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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.AppUtils
import app.util2.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import readerbinding.DefaultReaderBtsvBinding
import pdf.documentreader.pdfreader.documentviewer.R

class DefaultReaderSheet : BottomSheetDialogFragment() {

    var filePath: String? = null
    var mimeType: String? = null
    /**
     * Set only in onCreateView; it stays null when the MIME type matches none of the listed types.
     */
    var fileTypeLabel: String? = null

    lateinit var binding: DefaultReaderBtsvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

        // A missing arguments bundle or key leaves the field null.
        filePath = arguments?.getString("Filepath")
        mimeType = arguments?.getString("_tempMimeType")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pdfviewer_default_reader_btsv, container, false)
        binding = DefaultReaderBtsvBinding.bind(view)

        // Each branch needs an exact match. Kotlin's nullable equals gives false for a null
        // mimeType, so a null or unlisted type skips every branch and leaves fileTypeLabel
        // unchanged. For example, "application/vnd.ms-excel" gives "XLS".
        if(mimeType.equals("application/pdf")){
            fileTypeLabel = "pdf".uppercase()
        }else if(mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
            fileTypeLabel = "docx".uppercase()
        }else if(mimeType.equals("application/msword")){
            fileTypeLabel = "doc".uppercase()
        }else if(mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
            fileTypeLabel = "xlsx".uppercase()
        }else if(mimeType.equals("application/vnd.ms-excel")){
            fileTypeLabel = "xls".uppercase()
        }else if(mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
            fileTypeLabel = "pptx".uppercase()
        }else if(mimeType.equals("application/vnd.ms-powerpoint")){
            fileTypeLabel = "ppt".uppercase()
        }

        // The title is the set string, a space, then the app name.
        val set = StringUtils.joinStrings(requireContext().resources.getString(R.string.set), " ", requireContext().resources.getString(R.string.app_name))
        binding.textView1.text  = set

        // The message is two segments appended in order: the as_your_defualt text in bold with the
        // theme's Black_White colour, then "<label> viewer" in blue_clr.
        val spannableStringBuilder = SpannableStringBuilder().apply {
            val black_white = requireContext().resources.getString(R.string.as_your_defualt)
            val spannableString = SpannableString(black_white)
            // The colour is resolved from a theme attribute, so this segment follows the active
            // theme instead of a fixed colour resource.
            val black_whiteColor = AppUtils.resolveThemeColor(requireActivity(),R.attr.Black_White)
            val colorSpan: ForegroundColorSpan = ForegroundColorSpan(black_whiteColor)
            spannableString.setSpan(colorSpan, 0, black_white.length, 0)
            val boldSpan = StyleSpan(Typeface.BOLD)
            spannableString.setSpan(boldSpan, 0, black_white.length, 0)
            append(spannableString)

            val viewerString = StringUtils.joinStrings(fileTypeLabel, " ", requireContext().resources.getString(R.string.viewer))
            val spannableString1 = SpannableString(viewerString)
            val blue_clrColor = requireContext().resources.getColor(R.color.blue_clr)
            spannableString1.setSpan(
                ForegroundColorSpan(blue_clrColor),
                0,
                viewerString.length,
                0
            )
            val noBoldSpan = StyleSpan(Typeface.NORMAL)
            spannableString.setSpan(noBoldSpan, 0, black_white.length, 0)
            append(spannableString1)

        }

        binding.textView2.text = spannableStringBuilder

        // The button only closes the sheet; it starts no other action.
        binding.setBtn.setOnClickListener {
            dismiss()
        }

        (dialog as? BottomSheetDialog)?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // The window background helper runs only on API 27 (O_MR1) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            (dialog as? BottomSheetDialog)?.let { AppUtils.setWindowThemeBackground(requireActivity(), it) }

        return binding.root
    }
}
