/*
 * View binding of default_reader_bottomsheetview (settings' default-reader sheet), in the order
 * DefaultReaderBottomSheet passes the views it looked up: per file type its row, "Set" label and tick.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class DefaultReaderBottomSheetBinding(
    val root: ConstraintLayout,
    val DOCExtensionRL: RelativeLayout, val DOCExtentionSetTextview: TextView, val DOCExtentionTickImgview: ImageView,
    val DOCXExtensionRL: RelativeLayout, val DOCXExtentionSetTextview: TextView, val DOCXExtentionTickImgview: ImageView,
    val PPTExtensionRL: RelativeLayout, val PPTExtentionSetTextview: TextView, val PPTExtentionTickImgview: ImageView,
    val PPTXExtensionRL: RelativeLayout, val PPTXExtentionSetTextview: TextView, val PPTXExtentionTickImgview: ImageView,
    val PdfExtensionRL: RelativeLayout,
    val XLSExtensionRL: RelativeLayout, val XLSExtentionSetTextview: TextView, val XLSExtentionTickImgview: ImageView,
    val XLSXExtensionRL: RelativeLayout, val XLSXExtentionSetTextview: TextView, val XLSXExtentionTickImgview: ImageView,
    val pdfExtentionSetTextview: TextView, val pdfExtentionTickImgview: ImageView,
)
