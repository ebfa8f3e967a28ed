/*
 * Shows a bottom sheet with a file's name, path, size and last-modified time. In onCreate it reads
 * the path from the "Filepath" argument and asks HomeVM for a modification time. onCreateView then
 * inflates the detail layout and requires its views. It fills the text fields only when the file
 * exists. The sheet opens expanded, and its OK button goes to ClickActionHandler with code 22.
 */
package app.dialogs

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.actions.ClickActionHandler
import app.ads.listing.formatDate
import app.ads.listing.formatDateTime
import app.ads.listing.getFileSizeText
import app.ads.listing.logFirebaseEvent
import app.ads.listing.setThemeBackground
import databinding.MergeSplitRvItemBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class FileDetailsSheet : BottomSheetDialogFragment() {

    /**
     * The field starts at 0 and is overwritten by the HomeVM callback. onCreateView picks a date
     * formatter from its digit count.
     */
    var lastModified: Long = 0
    var filePath: String = ""
    lateinit var binding: MergeSplitRvItemBinding
    /**
     * The file is assigned in onCreate, which the fragment lifecycle runs before onCreateView, and
     * that order is what the file!! uses there rely on.
     */
    var file: File? = null
    private val homeVM: HomeVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
        // A missing argument becomes an empty path rather than null, so the File built next is
        // never null.
        filePath = arguments?.getString("Filepath") ?: ""
        file = File(filePath)
        // The callback writes the field, and the log line below prints whatever the field holds at
        // that moment.
        homeVM.getFileLastMod(filePath) { lastModified ->
            this@FileDetailsSheet.lastModified = lastModified?.firstOrNull()?.file_lastModified ?: 0L
        }
        Log.e("LASSSSSS", lastModified.toString())
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.detail_popup, container, false)
        // Each lookup throws a NullPointerException naming the missing id, so a layout that lacks
        // a view fails as soon as the view is created.
        val Ok_BTN = ViewBindings.findChildViewById<Button>(view, R.id.Ok_BTN)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.Ok_BTN))
        val fileName_heading = ViewBindings.findChildViewById<TextView>(view, R.id.fileName_heading)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fileName_heading))
        val fileName_TV = ViewBindings.findChildViewById<TextView>(view, R.id.fileName_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fileName_TV))
        val fileSize_heading = ViewBindings.findChildViewById<TextView>(view, R.id.fileSizeHeading_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fileSizeHeading_TV))
        val fileSize_TV = ViewBindings.findChildViewById<TextView>(view, R.id.fileSize_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fileSize_TV))
        val lastModHeading_TV = ViewBindings.findChildViewById<TextView>(view, R.id.lastModHeading_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lastModHeading_TV))
        val last_modified_TV = ViewBindings.findChildViewById<TextView>(view, R.id.last_modified_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.last_modified_TV))
        val pathHeading_TV = ViewBindings.findChildViewById<TextView>(view, R.id.pathHeading_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pathHeading_TV))
        val path_TV = ViewBindings.findChildViewById<TextView>(view, R.id.path_TV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.path_TV))
        val textView1 = ViewBindings.findChildViewById<TextView>(view, R.id.textView1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textView1))

        // The heading views are required above but are not passed into the binding. Only the value
        // views and the OK button are.
        binding = MergeSplitRvItemBinding(
            view as ConstraintLayout,
            Ok_BTN,
            fileName_TV,
            fileSize_TV,
            last_modified_TV,
            path_TV
        )
        val context = requireActivity()
        context.logFirebaseEvent("details_options_open", "when user open details of any file")
        if (file!!.exists()) {
            (binding.fileName as TextView).text = file!!.name
            (binding.path as TextView).text = filePath


            // The digit count picks the formatter. A 10-digit value such as 1234567890 goes to
            // formatDate, and a 13-digit value such as 1234567890123 goes to formatDateTime.
            // Anything else, including the initial 0, falls back to formatting the file's own
            // timestamp.
            if (lastModified.toString().length == 10) {
                (binding.lastModified as TextView).text = formatDate(lastModified)
            } else if (lastModified.toString().length == 13) {
                (binding.lastModified as TextView).text = formatDateTime(lastModified)
            } else {
                (binding.lastModified as TextView).text = formatDateTime(file!!.lastModified())
            }

            (binding.fileSize as TextView).text = getFileSizeText(filePath)
        }
        (binding.okButton as Button).setOnClickListener(ClickActionHandler(this, 22))
        // The as? cast yields null for any dialog that is not a BottomSheetDialog, and in that
        // case expanding is skipped.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }


        // The theme background is applied only on API 27 (O_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.apply {
                requireActivity().setThemeBackground(this@apply)
            }
        }
        return binding.root as ConstraintLayout
    }

}
