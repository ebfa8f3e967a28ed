/*
 * Maps an integer code, fixed at construction, to a click action: opening the file manager or
 * merge-split screen with mode extras, logging an event, or showing the paywall. The fragment
 * supplies the context and starts every activity, so clicks must arrive while it is attached to
 * its host.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.listing.analyticsHelper
import app.ads.listing.logFirebaseEvent
import app.billing4.IapPaywallLauncher
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

/**
 * Each listener keeps one action code, so its button always takes the same branch.
 */
class ShortcutClickListener(
    private val fragment: ToolsFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent =
                    Intent(fragment.requireContext(), MainFileManagerActivity::class.java).apply {
                        // Code 0 sets both flags true, while code 1 sets only IS_FROM_OTHER_FILES,
                        // to false, and omits OpenOthers.
                        putExtra("IS_FROM_OTHER_FILES", true)
                        putExtra("OpenOthers", true)
                    }
                fragment.startActivity(intent)
            }

            1 -> {
                val intent =
                    Intent(fragment.requireContext(), MainFileManagerActivity::class.java).apply {
                        putExtra("IS_FROM_OTHER_FILES", false)
                    }
                fragment.startActivity(intent)
            }

            2 -> {
                val intent =
                    Intent(fragment.requireContext(), MergeSplitActivity::class.java).apply {
                        // Codes 2, 3 and 4 open the same activity and differ only in the
                        // MergeSplitActions string: Merge, Split or Protect.
                        putExtra("MergeSplitActions", "Merge")
                    }
                fragment.startActivity(intent)
            }

            3 -> {
                val intent =
                    Intent(fragment.requireContext(), MergeSplitActivity::class.java).apply {
                        putExtra("MergeSplitActions", "Split")
                    }
                fragment.startActivity(intent)
            }

            4 -> {
                val intent =
                    Intent(fragment.requireContext(), MergeSplitActivity::class.java).apply {
                        putExtra("MergeSplitActions", "Protect")
                    }
                fragment.startActivity(intent)
            }

            5 -> {
                logFirebaseEvent(
                    fragment.requireActivity(),
                    "fileexplorer_clicked", "when user clicked on File Explorer"
                )
                // When analyticsHelper is null, only the event is logged.
                analyticsHelper?.invoke()
            }

            else -> {
                // Any code outside 0 to 5, such as -1 or 6, lands here, and the cast requires the
                // host activity to be an AppCompatActivity.
                IapPaywallLauncher.showIapPaywall(fragment.requireActivity() as AppCompatActivity)
            }
        }
    }
}
