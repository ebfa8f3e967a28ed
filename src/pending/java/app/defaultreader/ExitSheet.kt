/*
 * Exit confirmation sheet. After the theme style is set in onCreate, onCreateView inflates the
 * layout and asks AdManager to load the exit-dialog native ad into the ad container. It then wires
 * Cancel to dismiss and Exit to finish the hosting activity.
 */
package app.defaultreader

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util.AppUtils
import b7.h_2
import b7.i_2
import app.ads.AdManager
import app.ads.AdPlacement
import pdf.documentreader.pdfreader.documentviewer.R
import sheetbinding.DialogSheetBinding

class ExitSheet : i_2() {

    lateinit var binding: DialogSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_exit_sheet_with_ad, container, false)
        binding = DialogSheetBinding.bind(view)

        // The ad is requested each time the view is created, so recreating the sheet sends a new
        // request.
        AdManager.instance.loadNativeAd(AdPlacement.NATIVE_AD_EXIT_DIALOG, binding.adContainer as FrameLayout)

        (binding.btnCancel as TextView).setOnClickListener {
            dismiss()
        }

        (binding.btnExit as TextView).setOnClickListener {
            // This finishes the whole activity instead of only dismissing the sheet.
            requireActivity().finish()
        }

        (dialog as? h_2)?.d()?.C(BottomSheetBehavior.STATE_EXPANDED)
        // The window background helper applies only on API 27 (O_MR1) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            (dialog as? h_2)?.let { AppUtils.setWindowThemeBackground(requireActivity(), it) }

        return binding.rootView()
    }
    companion object {
        const val DEFAULT_MODE = 0
    }
}
