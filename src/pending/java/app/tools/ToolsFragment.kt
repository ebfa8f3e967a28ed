/*
 * Builds the tools screen, shows a native ad when the user is not premium and ads can load, and
 * routes taps on each tool row to a navigation method. Every row gets a ToolsClickListener holding
 * this fragment and an index; its onClick maps the index back to one of the go-to methods below,
 * which start activities with extras that pick a mode. The view binding is created only in
 * onCreateView, so code using binding!! must run after the view exists.
 */
package app.tools

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdUtils
import app.ads.DeferredTask
import app.databinding.ViewerOptionsBinding
import app.ui.AppPrefs as PrefsHelper
import app.util.AppUtils
import com.ironsource.sdk.controller.a0_2
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class ToolsFragment : Fragment() {
    /**
     * Null until onCreateView binds it; each access below uses !! and relies on that order.
     */
    private var binding: ViewerOptionsBinding? = null
    private val homeViewModel: HomeVM by viewModels()

    private val handler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding wraps this same root view, which is also the view returned at the end.
        val rootView: View = inflater.inflate(R.layout.fragment_tools, container, false)
        binding = ViewerOptionsBinding.bind(rootView)

        // A missing "is_premium" key counts as false, so ads are shown by default; premium users
        // also lose the lottie view that opens the purchase screen.
        if (PrefsHelper.getInstance(requireActivity()).preferences.getBoolean("is_premium", false)) {
            binding!!.adFrameLayout3.visibility = View.GONE
            binding!!.adLottie.visibility = View.GONE
        } else {
            // When ads are off or there is no network, only the ad frame and divider are hidden;
            // the lottie view stays, so the purchase entry remains.
            if (AdUtils.isAdsDisabled(requireContext()) || !AppUtils.isNetworkConnected(requireContext())) {
                binding!!.adFrameLayout3.visibility = View.GONE
                binding!!.dividerView?.visibility = View.GONE
            } else {
                val placement = AdPlacement.NATIVE_AD_TOOLS
                // The placement's config is set to the medium native layout before the show call
                // that uses this placement.
                placement.adConfig.setNativeAdLayout(R.layout.view_ad_native_medium)
                AdManager.showNativeAd(
                    AdManager.instance,
                    this,
                    placement,
                    binding!!.adFrameLayout3,
                    null,
                    a0_2(this@ToolsFragment, 16),
                    DeferredTask(this@ToolsFragment, 10),
                    104
                )
            }
        }
        // Indices must stay in step with the when in ToolsClickListener: 0 other files, 1
        // directories, 2 merge, 3 split, 4 protect, 5 file explorer; any other value, such as 6
        // below, opens purchase.
        binding!!.pellaToRL.setOnClickListener(
            ToolsClickListener(
                this,
                0
            )
        )
        binding!!.fileDirectoriesRL.setOnClickListener(
            ToolsClickListener(
                this,
                1
            )
        )
        binding!!.mergeFilesRL.setOnClickListener(
            ToolsClickListener(
                this,
                2
            )
        )
        binding!!.splitFilesRL.setOnClickListener(
            ToolsClickListener(
                this,
                3
            )
        )
        binding!!.printPDFRL.setOnClickListener(
            ToolsClickListener(
                this,
                4
            )
        )
        binding!!.fileXplorerRL.setOnClickListener(
            ToolsClickListener(
                this,
                5
            )
        )
        binding!!.adLottie.setOnClickListener(ToolsClickListener(this, 6))
        // Reads the device-wide locale, not the app's, using the first entry of the locale list on
        // API 24+ and the single locale field before that; the value is only logged.
        val systemLocale: Locale
        systemLocale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0]
            } else {
                Resources.getSystem().configuration.locale
            }
        Log.e("SYSTTEmLAng", systemLocale.language)
        return rootView
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Both extras are true here, while goToMyDirectories sends IS_FROM_OTHER_FILES false and no
     * OpenOthers, which is how the same activity tells the two entries apart.
     */
    fun goToOtherFilesFrag() {
        val intent = Intent(requireContext(), MainFileManagerActivity::class.java)
        intent.putExtra("IS_FROM_OTHER_FILES", true)
        intent.putExtra("OpenOthers", true)
        startActivity(intent)
    }

    /**
     * The analytics event is logged on every tap, but if fileExplorerAction is null nothing else
     * happens.
     */
    fun goToOutOfScopScreen() {
        AppUtils.logAnalyticsEvent(
            requireActivity(), "fileexplorer_clicked",
            "when user clicked on File Explorer"
        )
        AppUtils.fileExplorerAction?.invoke()
    }

    fun goToPurchaseScreen() {
        startActivity(Intent(requireActivity(), PurchasingActivity3::class.java))
    }

    fun goToMyDirectories() {
        val intent = Intent(requireContext(), MainFileManagerActivity::class.java)
        intent.putExtra("IS_FROM_OTHER_FILES", false)
        startActivity(intent)
    }

    /**
     * Merge, split and protect all open the same activity; only the "MergeSplitActions" string
     * differs, so the exact values must match what the activity expects.
     */
    fun goToMergeFragment() {
        val intent = Intent(requireContext(), MergeSplitActivity::class.java)
        intent.putExtra("MergeSplitActions", "Merge")
        startActivity(intent)
    }

    fun goToSplitFragment() {
        val intent = Intent(requireContext(), MergeSplitActivity::class.java)
        intent.putExtra("MergeSplitActions", "Split")
        startActivity(intent)
    }

    fun goToProtectScreen() {
        val intent = Intent(requireContext(), MergeSplitActivity::class.java)
        intent.putExtra("MergeSplitActions", "Protect")
        startActivity(intent)
    }


    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
