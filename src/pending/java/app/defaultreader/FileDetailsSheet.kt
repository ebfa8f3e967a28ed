/*
 * Shows a file's name, path, last-modified time and size in a bottom sheet, for the path passed
 * under the "Filepath" argument. onCreate builds the File and asks HomeVM for a stored
 * last-modified value through a callback that writes lastModified. onCreateView reads that field
 * to pick a date formatter. An analytics event is logged each time the view is created.
 */
package app.defaultreader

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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.AppUtils
import b7.h_2
import b7.i_2
import popupbinding.ResetOtherPackageBinding
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

class FileDetailsSheet : i_2() {

    val viewModel: HomeVM by viewModels<HomeVM>()

    lateinit var binding: ResetOtherPackageBinding

    /**
     * Holds an empty string when the argument is missing.
     */
    var filePath: String = ""

    var file: File? = null
    /**
     * Stays 0 until the view-model callback sets it. Because 0 has one digit, the display then
     * falls back to File.lastModified().
     */
    var lastModified = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)

        filePath = arguments?.getString("Filepath") ?: ""

        file = File(filePath!!)

        // The callback's value is converted with toLong before it is stored.
        viewModel.getFileLastMod(filePath!!) { value ->
            lastModified = value.toLong()
        }


        Log.e("LASSSSSS",lastModified.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.detail_popup, container, false)
        binding = ResetOtherPackageBinding.bind(view)

        AppUtils.logAnalyticsEvent(
            requireActivity(), "details_options_open",
            "when user open details of any file"
        )

        if (file!!.exists()) {
            (binding.fileNameTv as TextView).text = (file!!.name)
            (binding.pathTv as TextView).text = (filePath)
            // The stored value's digit count tells seconds (10) from milliseconds (13)
            if(lastModified.toString().length==10){
                (binding.lastModifiedTv as TextView).text = (AppUtils.formatTimestamp(lastModified))
            }else if(lastModified.toString().length==13){
                (binding.lastModifiedTv as TextView).text = (AppUtils.formatDateTime(lastModified))
            }else{
                (binding.lastModifiedTv as TextView).text = (AppUtils.formatDateTime(file!!.lastModified()))
            }
            (binding.fileSizeTv as TextView).text = (AppUtils.formatFileSizeFromPath(filePath!!))
        }

        (binding.okBtn as Button).setOnClickListener {
            dismiss()
        }

        (dialog as? h_2)?.d()?.C(BottomSheetBehavior.STATE_EXPANDED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            (dialog as? h_2)?.let { AppUtils.setWindowThemeBackground(requireActivity(), it) }

        // The binding root is cast to ConstraintLayout, so the detail_popup layout's root must be
        // that type.
        return binding.root as ConstraintLayout
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
