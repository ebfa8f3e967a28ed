/*
 * Shows a bottom-sheet exit confirmation with an optional native ad. onCreateView inflates the
 * layout and requires each view by id. It then wraps the root, the ad slot and both buttons in a
 * FileListingBinding. Next it loads the exit ad unless the "is_premium" flag is true, logs the
 * showing and wires Cancel and Exit to ExitSheetClickListener codes 0 and 1. The sheet opens fully
 * expanded and, on API 27 and above, gets its background from setThemeBackground.
 */
package app.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ads.listing.logFirebaseEvent
import app.ads.listing.setThemeBackground
import layoutbinding.FileListingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.utility.TinyDB
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * The binding is set in onCreateView and must not be read before that runs.
 */
class ExitSheet : BottomSheetDialogFragment() {

    lateinit var binding: FileListingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.BottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.layout_exit_sheet_with_ad, container, false)
        // Each required lookup throws a NullPointerException naming the id, so a mismatched layout
        // fails when the view is created.
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.adContainerExit)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adContainerExit))
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btnCancel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnCancel))
        val btnExit = ViewBindings.findChildViewById<TextView>(view, R.id.btnExit)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnExit))
        // exit_option_LL, tvExitTitle and tv_sure_exit are required to exist but are not passed
        // into the binding.
        val exit_option_LL = ViewBindings.findChildViewById<LinearLayout>(view, R.id.exit_option_LL)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.exit_option_LL))
        val tvExitTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvExitTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvExitTitle))
        val tv_sure_exit = ViewBindings.findChildViewById<TextView>(view, R.id.tv_sure_exit)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_sure_exit))

        binding = FileListingBinding(
            view as ConstraintLayout,
            adContainer,
            btnCancel,
            btnExit,
            7
        )

        // The ad is requested only when TinyDB's "is_premium" flag is false, and it is shown into
        // the ad container frame.
        if (!TinyDB.getInstance(requireActivity()).getBoolean("is_premium")) {

            AdsManagerX.showNativeAd(
                AdConfigManager.NATIVE_AD_EXIT_DIALOG,
                binding.adContainer as FrameLayout
            )

        }

        // A sheet recreated from saved state skips this event, so a rotation does not log a second
        // showing.
        if (savedInstanceState == null) {
            requireActivity().logFirebaseEvent("exit_dialog_shown", "exit dialog shown on back from home")
        }

        (binding.btnCancel as TextView).setOnClickListener(ExitSheetClickListener(this, 0))
        (binding.btnExit as TextView).setOnClickListener(ExitSheetClickListener(this, 1))
        // Expanding the sheet keeps the ad and both buttons fully visible without dragging.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.apply {
                requireActivity().setThemeBackground(this@apply)
            }
        }
        return binding.root as ConstraintLayout
    }

}
