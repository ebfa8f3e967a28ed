/*
 * Shows a bottom sheet with one row per document type (PDF, DOC, DOCX, XLS, XLSX, PPT, PPTX) that
 * marks each row with a tick or a "set" label. onCreate applies the sheet theme and logs an
 * analytics event, and onCreateView does the rest in one pass. For each type it makes a temp file,
 * turns it into a content URI, derives the MIME type from the file path and asks
 * AppUtils.isDefaultViewerForMime about that pair. It then flips the row's two indicator views and
 * attaches a click listener carrying the same flag, URI and MIME type. showResetOtherAppDialog
 * replaces this sheet with ResetOtherPackageSheet for a given package and MIME type.
 */
package app.defaultreader

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBindings
import app.databinding.DefaultReaderBottomSheetBinding
import sheet.BaseBottomSheetFragment
import app.dialogs.ResetOtherPackageSheet
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pdf.documentreader.pdfreader.documentviewer.R

class DefaultReaderBottomSheet : BaseBottomSheetFragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DefaultReaderBottomSheetBinding

    companion object {
        /**
         * Same value as DialogFragment.STYLE_NORMAL, so setStyle gets the normal style here too.
         */
        const val STYLE_NORMAL = 0
    }

    /**
     * Hands the package name and MIME type to ResetOtherPackageSheet through its arguments bundle;
     * the receiving sheet has to read these exact keys as written.
     */
    fun showResetOtherAppDialog(packageName: String, mimeType: String) {
        val dialog = ResetOtherPackageSheet()
        val bundle = Bundle()
        bundle.putString("otherAppPakckage", packageName)
        bundle.putString("_tempMimeType", mimeType)
        dialog.arguments = bundle
        // This sheet is dismissed first, so the two sheets are never shown together.
        this.dismiss()
        // Uses the activity's fragment manager rather than this fragment's own, because this
        // fragment has just been dismissed.
        dialog.show(
            requireActivity().supportFragmentManager,
            "DefaultReader_ResetOtherApp_BTSV"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the theme to apply to
        // it.
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
        // Runs on every creation of the fragment, including re-creation by the system, so one user
        // action can log more than once.
        AppUtils.logAnalyticsEvent(
            requireActivity(),
            "default_reader_selected",
            "when " + "open option for default reader"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with attachToRoot false; the dialog attaches the returned root
        // itself.
        val v = inflater.inflate(R.layout.default_reader_bottomsheetview, container, false)

        // Looks up a required child view and fails with the view's resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(v, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + v.resources.getResourceName(id)
                )

        // Each lookup throws at once, naming the missing resource, so a layout change fails here
        // instead of later at a click.
        val docExtensionRL = requireChild<RelativeLayout>(R.id.DOC_Extension_RL)
        // The result is discarded; the call only checks that the label exists in the layout.
        requireChild<TextView>(R.id.DOC_extention_label_textview)
        val docExtentionSetTextview = requireChild<TextView>(R.id.DOC_extention_set_textview)
        val docExtentionTickImgview = requireChild<ImageView>(R.id.DOC_extention_tick_imgview)
        val docxExtensionRL = requireChild<RelativeLayout>(R.id.DOCX_Extension_RL)
        requireChild<TextView>(R.id.DOCX_extention_label_textview)
        val docxExtentionSetTextview = requireChild<TextView>(R.id.DOCX_extention_set_textview)
        val docxExtentionTickImgview = requireChild<ImageView>(R.id.DOCX_extention_tick_imgview)
        val pptExtensionRL = requireChild<RelativeLayout>(R.id.PPT_Extension_RL)
        requireChild<TextView>(R.id.PPT_extention_label_textview)
        val pptExtentionSetTextview = requireChild<TextView>(R.id.PPT_extention_set_textview)
        val pptExtentionTickImgview = requireChild<ImageView>(R.id.PPT_extention_tick_imgview)
        val pptxExtensionRL = requireChild<RelativeLayout>(R.id.PPTX_Extension_RL)
        requireChild<TextView>(R.id.PPTX_extention_label_textview)
        val pptxExtentionSetTextview = requireChild<TextView>(R.id.PPTX_extention_set_textview)
        val pptxExtentionTickImgview = requireChild<ImageView>(R.id.PPTX_extention_tick_imgview)
        val pdfExtensionRL = requireChild<RelativeLayout>(R.id.Pdf_Extension_RL)
        val xlsExtensionRL = requireChild<RelativeLayout>(R.id.XLS_Extension_RL)
        requireChild<TextView>(R.id.XLS_extention_label_textview)
        val xlsExtentionSetTextview = requireChild<TextView>(R.id.XLS_extention_set_textview)
        val xlsExtentionTickImgview = requireChild<ImageView>(R.id.XLS_extention_tick_imgview)
        val xlsxExtensionRL = requireChild<RelativeLayout>(R.id.XLSX_Extension_RL)
        requireChild<TextView>(R.id.XLSX_extention_label_textview)
        val xlsxExtentionSetTextview = requireChild<TextView>(R.id.XLSX_extention_set_textview)
        val xlsxExtentionTickImgview = requireChild<ImageView>(R.id.XLSX_extention_tick_imgview)
        requireChild<TextView>(R.id.pdf_extention_label_textview)
        val pdfExtentionSetTextview = requireChild<TextView>(R.id.pdf_extention_set_textview)
        val pdfExtentionTickImgview = requireChild<ImageView>(R.id.pdf_extention_tick_imgview)
        requireChild<TextView>(R.id.textView1)

        // The binding is built by hand from the views found above. The cast throws
        // ClassCastException if the layout's root is not a ConstraintLayout.
        binding =
            DefaultReaderBottomSheetBinding(
                v as ConstraintLayout,
                docExtensionRL,
                docExtentionSetTextview,
                docExtentionTickImgview,
                docxExtensionRL,
                docxExtentionSetTextview,
                docxExtentionTickImgview,
                pptExtensionRL,
                pptExtentionSetTextview,
                pptExtentionTickImgview,
                pptxExtensionRL,
                pptxExtentionSetTextview,
                pptxExtentionTickImgview,
                pdfExtensionRL,
                xlsExtensionRL,
                xlsExtentionSetTextview,
                xlsExtentionTickImgview,
                xlsxExtensionRL,
                xlsxExtentionSetTextview,
                xlsxExtentionTickImgview,
                pdfExtentionSetTextview,
                pdfExtentionTickImgview,
            )

        // The temp file exists only to give a real path and content URI to probe with, and the
        // same three steps repeat for each of the seven types. getUriForFile uses the package name
        // as the authority, so a FileProvider with that authority must be declared, and the file's
        // directory must be in its paths. Otherwise the call throws IllegalArgumentException.
        val tempPdf = AppUtils.createTempFile(requireActivity(), "pdf")
        val tempMimeUri_PDF =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempPdf
            )
        // The MIME type comes from the file path, so the extension passed to createTempFile
        // decides it, for example "pdf" for this file.
        val _tempMimeType_Pdf = AppUtils.getMimeTypeFromUrl(tempPdf.absolutePath)
        Log.e("pdf_tempMimeType", _tempMimeType_Pdf.toString())

        val tempDocx = AppUtils.createTempFile(requireActivity(), "docx")
        val tempMimeUri_Docx =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempDocx
            )
        val _tempMimeType_Docx = AppUtils.getMimeTypeFromUrl(tempDocx.absolutePath)
        Log.e("docx_tempMimeType", _tempMimeType_Docx.toString())

        val tempDoc = AppUtils.createTempFile(requireActivity(), "doc")
        val tempMimeUri_Doc =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempDoc
            )
        val _tempMimeType_Doc = AppUtils.getMimeTypeFromUrl(tempDoc.absolutePath)
        Log.e("doc_tempMimeType", _tempMimeType_Doc.toString())

        val tempXlsx = AppUtils.createTempFile(requireActivity(), "xlsx")
        val tempMimeUri_Xlsx =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempXlsx
            )
        val _tempMimeType_Xlsx = AppUtils.getMimeTypeFromUrl(tempXlsx.absolutePath)
        Log.e("xlsx_tempMimeType", _tempMimeType_Xlsx.toString())

        val tempXls = AppUtils.createTempFile(requireActivity(), "xls")
        val tempMimeUri_Xls =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempXls
            )
        val _tempMimeType_Xls = AppUtils.getMimeTypeFromUrl(tempXls.absolutePath)
        Log.e("xls_tempMimeType", _tempMimeType_Xls.toString())

        val tempPptx = AppUtils.createTempFile(requireActivity(), "pptx")
        val tempMimeUri_Pptx =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempPptx
            )
        val _tempMimeType_Pptx = AppUtils.getMimeTypeFromUrl(tempPptx.absolutePath)
        Log.e("pptx_tempMimeType", _tempMimeType_Pptx.toString())

        val tempPpt = AppUtils.createTempFile(requireActivity(), "ppt")
        val tempMimeUri_Ppt =
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName,
                tempPpt
            )
        val _tempMimeType_Ppt = AppUtils.getMimeTypeFromUrl(tempPpt.absolutePath)
        Log.e("ppt_tempMimeType", _tempMimeType_Ppt.toString())


        // Each !! throws NullPointerException if getMimeTypeFromUrl gave null for that type, and
        // view creation stops. The seven results are read only once, here, and copied into the
        // listeners below.
        var isDefaultDocViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_PDF, _tempMimeType_Pdf!!)
        var isDefaultDocxViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_Docx, _tempMimeType_Docx!!)
        var isDefaultDotDocViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_Doc, _tempMimeType_Doc!!)

        var isDefaultXLSXViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_Xlsx, _tempMimeType_Xlsx!!)
        var isDefaultXLSViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_Xls, _tempMimeType_Xls!!)

        var isDefaultPPTXViewer =
            AppUtils.isDefaultViewerForMime(
                requireActivity(),
                tempMimeUri_Pptx,
                _tempMimeType_Pptx!!
            )

        var isDefaultPPTViewer =
            AppUtils.isDefaultViewerForMime(requireActivity(), tempMimeUri_Ppt, _tempMimeType_Ppt!!)



        // The two views of a row are always set to opposite states, so exactly one shows. For
        // example, if the DOCX check is false, the DOCX "set" label is VISIBLE and its tick is
        // GONE. Rows are only updated when the view is created, so a change made elsewhere appears
        // only after the view is created again.
        if (isDefaultDocViewer) {
            binding.pdfExtentionSetTextview.visibility = View.GONE
            binding.pdfExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.pdfExtentionSetTextview.visibility = View.VISIBLE
            binding.pdfExtentionTickImgview.visibility = View.GONE
        }
        if (isDefaultDocxViewer) {
            binding.DOCXExtentionSetTextview.visibility = View.GONE
            binding.DOCXExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.DOCXExtentionSetTextview.visibility = View.VISIBLE
            binding.DOCXExtentionTickImgview.visibility = View.GONE
        }
        if (isDefaultDotDocViewer) {
            binding.DOCExtentionSetTextview.visibility = View.GONE
            binding.DOCExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.DOCExtentionSetTextview.visibility = View.VISIBLE
            binding.DOCExtentionTickImgview.visibility = View.GONE
        }

        if (isDefaultPPTXViewer) {
            binding.PPTXExtentionSetTextview.visibility = View.GONE
            binding.PPTXExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.PPTXExtentionSetTextview.visibility = View.VISIBLE
            binding.PPTXExtentionTickImgview.visibility = View.GONE
        }
        if (isDefaultPPTViewer) {
            binding.PPTExtentionSetTextview.visibility = View.GONE
            binding.PPTExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.PPTExtentionSetTextview.visibility = View.VISIBLE
            binding.PPTExtentionTickImgview.visibility = View.GONE
        }
        if (isDefaultXLSXViewer) {
            binding.XLSXExtentionSetTextview.visibility = View.GONE
            binding.XLSXExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.XLSXExtentionSetTextview.visibility = View.VISIBLE
            binding.XLSXExtentionTickImgview.visibility = View.GONE
        }
        if (isDefaultXLSViewer) {
            binding.XLSExtentionSetTextview.visibility = View.GONE
            binding.XLSExtentionTickImgview.visibility = View.VISIBLE
        } else {
            binding.XLSExtentionSetTextview.visibility = View.VISIBLE
            binding.XLSExtentionTickImgview.visibility = View.GONE
        }



        // Each listener captures the flag, URI and MIME type as they were at creation time. The
        // last argument numbers the rows: 0 for PDF, 1 for DOCX, 2 for DOC, 3 for XLSX and 4 for
        // XLS; what each number selects is decided inside DefaultAppClickListener.
        binding.PdfExtensionRL.setOnClickListener(
            DefaultAppClickListener(
                isDefaultDocViewer,
                this,
                tempMimeUri_PDF,
                _tempMimeType_Pdf,
                0
            )
        )
        binding.DOCXExtensionRL.setOnClickListener(
            DefaultAppClickListener(
                isDefaultDocxViewer,
                this,
                tempMimeUri_Docx,
                _tempMimeType_Docx,
                1
            )
        )
        binding.DOCExtensionRL.setOnClickListener(
            DefaultAppClickListener(
                isDefaultDotDocViewer,
                this,
                tempMimeUri_Doc,
                _tempMimeType_Doc,
                2
            )
        )
        binding.XLSXExtensionRL.setOnClickListener(
            DefaultAppClickListener(
                isDefaultXLSXViewer,
                this,
                tempMimeUri_Xlsx,
                _tempMimeType_Xlsx,
                3
            )
        )
        binding.XLSExtensionRL.setOnClickListener(
            DefaultAppClickListener(
                isDefaultXLSViewer,
                this,
                tempMimeUri_Xls,
                _tempMimeType_Xls,
                4
            )
        )
        // The presentation rows use a different listener class. Here the URI is wrapped in a
        // Kotlin Ref.ObjectRef, whose element field holds the value, while the MIME type is passed
        // plainly.
        binding.PPTXExtensionRL.setOnClickListener(
            PresentationDefaultClickListener(
                isDefaultPPTXViewer,
                this,
                Ref.ObjectRef<Uri>().apply { element = tempMimeUri_Pptx },
                _tempMimeType_Pptx
            )
        )
        // Unlike the PPTX row, this row passes the URI plainly and wraps the MIME type in the
        // Ref.ObjectRef.
        binding.PPTExtensionRL.setOnClickListener(
            PresentationDefaultClickListener(
                isDefaultPPTViewer,
                this,
                tempMimeUri_Ppt,
                Ref.ObjectRef<String>().apply { element = _tempMimeType_Ppt }
            )
        )

        // The safe cast yields null when the dialog is missing or not a BottomSheetDialog, and
        // then the steps below are skipped without error.
        val bottomSheetDialog = dialog as? BottomSheetDialog


        // The sheet opens fully expanded, so all seven rows show without the user dragging it up.
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // The window background is applied only on API 27 (O_MR1) and above; on older versions the
        // sheet keeps the theme's own background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val bottomSheet = dialog as? BottomSheetDialog
            if (bottomSheet != null) {
                AppUtils.setWindowThemeBackground(requireActivity(), bottomSheet)
            }
        }


        // This returns the ConstraintLayout inflated above, with all row views already bound and
        // wired.
        return binding.root
    }
}
