/*
 * Shows the tools screen. Construction sets up a lazy HomeVM whose store, extras and factory
 * suppliers all share one lazy owner. onCreateView inflates the layout and checks the required
 * child views in a fixed order, recording each ID before it is checked so that the first missing
 * one is named in the thrown exception. Once every required view is found, it builds a binding,
 * sets ad visibility from the stored premium flag, the premium extension and network state, and
 * attaches click listeners to the tool rows.
 */
package app.callbacks

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.airbnb.lottie.LottieAnimationView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB

import app.ads.listing.isNetworkAvailable

import app.databinding.ActivityBinding
import views.ViewLookup as ViewFinder

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class ToolsFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only when every required view is found; reading it before onCreateView succeeds
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBinding

    init {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // One lazy, without synchronisation, backs all three suppliers, so they resolve the same
        // owner, which is this fragment.
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        @Suppress("UNCHECKED_CAST")
        val storeProducer = ViewModelStoreSupplier(ownerLazy, 0) as () -> ViewModelStore
        // Builds a Lazy for HomeVM; none of the suppliers runs until that lazy's value is read.
        createViewModelLazy(
            HomeVM::class,
            storeProducer,
            ViewModelExtrasSupplier(ownerLazy),
            ViewModelFactorySupplier(this, ownerLazy),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tools, container, false)
        // Looks up the layout's views; the first required one that is missing ends in the exception below
        var missingId = R.id.Ad_FrameLayout3
        // Every return@bind leaves this labelled block and falls through to the throw at the end;
        // only the full success path returns root.
        run bind@{
            // A null lookup exits the block, but a view of the wrong type throws
            // ClassCastException from the cast instead.
            val adFrameLayout = ViewFinder.findChildView(R.id.Ad_FrameLayout3, view) as FrameLayout? ?: return@bind
            missingId = R.id.File_Directories_RL
            val fileDirectoriesRl =
                ViewFinder.findChildView(R.id.File_Directories_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.FileXplorer_RL
            val fileXplorerRl = ViewFinder.findChildView(R.id.FileXplorer_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.ad_lottie
            val adLottie = ViewFinder.findChildView(R.id.ad_lottie, view) as LottieAnimationView? ?: return@bind
            missingId = R.id.buy_premiuim_LL
            // Views like this one are only checked for presence; their results are not kept.
            ViewFinder.findChildView(R.id.buy_premiuim_LL, view) as LinearLayout? ?: return@bind
            // Optional: it has no missingId entry and no early exit, so it may be null, which is
            // why later uses go through ?.
            val dividerView = ViewFinder.findChildView(R.id.dividerView, view)
            missingId = R.id.getPro_RL
            ViewFinder.findChildView(R.id.getPro_RL, view) as ConstraintLayout? ?: return@bind
            missingId = R.id.imageView_filemanager11
            ViewFinder.findChildView(R.id.imageView_filemanager11, view) as ImageView? ?: return@bind
            missingId = R.id.imageView_filemanager115
            ViewFinder.findChildView(R.id.imageView_filemanager115, view) as ImageView? ?: return@bind
            missingId = R.id.imageView_filemanager22
            ViewFinder.findChildView(R.id.imageView_filemanager22, view) as ImageView? ?: return@bind
            missingId = R.id.imageView_filemanager226
            ViewFinder.findChildView(R.id.imageView_filemanager226, view) as ImageView? ?: return@bind
            missingId = R.id.imageView_other1
            ViewFinder.findChildView(R.id.imageView_other1, view) as ImageView? ?: return@bind
            missingId = R.id.imageView_other14
            ViewFinder.findChildView(R.id.imageView_other14, view) as ImageView? ?: return@bind
            missingId = R.id.linearLayout
            ViewFinder.findChildView(R.id.linearLayout, view) as LinearLayout? ?: return@bind
            missingId = R.id.mergeFiles_RL
            val mergeFilesRl = ViewFinder.findChildView(R.id.mergeFiles_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.normal_toolbar_CL
            ViewFinder.findChildView(R.id.normal_toolbar_CL, view) as ConstraintLayout? ?: return@bind
            missingId = R.id.oThers_Files_RL
            val pellaToRl = ViewFinder.findChildView(R.id.oThers_Files_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.print_PDF_RL
            val printPdfRl = ViewFinder.findChildView(R.id.print_PDF_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.relativeLayout2
            ViewFinder.findChildView(R.id.relativeLayout2, view) as RelativeLayout? ?: return@bind
            missingId = R.id.splitFiles_RL
            val splitFilesRl = ViewFinder.findChildView(R.id.splitFiles_RL, view) as RelativeLayout? ?: return@bind
            missingId = R.id.textView12
            ViewFinder.findChildView(R.id.textView12, view) as TextView? ?: return@bind
            missingId = R.id.v1
            val v1 = ViewFinder.findChildView(R.id.v1, view) ?: return@bind

            // The inflated root must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            binding = ActivityBinding(
                root, adFrameLayout, fileDirectoriesRl, fileXplorerRl, adLottie, dividerView,
                mergeFilesRl, pellaToRl, printPdfRl, splitFilesRl, v1,
            )
            // The stored "is_premium" flag is checked first; in this branch the divider keeps its
            // layout visibility.
            if (TinyDB.getInstance(requireActivity()).getBoolean("is_premium")) {
                binding.adFrameLayout.visibility = View.GONE
                binding.adLottie.visibility = View.GONE
            } else if (requireContext().isPremium.not() && requireContext().isNetworkAvailable()) {

                AdsManagerX.loadNativeAd(
                    context = this,
                    nativeConfig = AdConfigManager.NATIVE_AD_TOOLS.apply {
                        // Sets the native layout on the config before it is passed to the loader.
                        adConfig.nativeAdLayout = R.layout.view_ad_native_medium
                    },
                    viewGroup = binding.adFrameLayout, adState = {
                    }, adLoader = {
                        binding.dividerView?.visibility = View.GONE
                        binding.adFrameLayout.visibility = View.GONE
                        binding.adLottie.visibility = View.VISIBLE
                    })

            } else {
                // The lottie view is left at its layout visibility in this branch.
                binding.adFrameLayout.visibility = View.GONE
                binding.dividerView?.visibility = View.GONE
            }


            // Listeners are attached only after the binding exists, since each row comes from it.
            // Each row runs its ShortcutClickListener code: 0 other files, 1 directories, 2 merge,
            // 3 split, 4 protect, 5 file explorer, and the premium animation the paywall.
            binding.let {
                it.fileDirectoriesRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 1).onClick(it)
                }

                it.fileXplorerRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 5).onClick(it)
                }

                it.mergeFilesRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 2).onClick(it)
                }

                it.pellaToRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 0).onClick(it)
                }

                it.printPdfRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 4).onClick(it)
                }

                it.splitFilesRl.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 3).onClick(it)
                }
                it.adLottie.setOnClickListener {
                    ShortcutClickListener(this@ToolsFragment, 6).onClick(it)
                }
            }



            // Resources.getSystem reads the device configuration rather than the app's, and
            // locales[0] is the first preferred locale; it is logged at error level.
            val systemLanguage = Resources.getSystem().configuration.locales[0].language
            Log.e("SYSTTEmLAng", systemLanguage)
            return root
        }
        // getResourceName turns the recorded ID into its package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
