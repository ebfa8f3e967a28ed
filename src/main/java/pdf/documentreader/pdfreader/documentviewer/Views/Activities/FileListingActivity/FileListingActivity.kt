/*
 * Hosts six document-list fragments in a paged tab view under a toolbar that switches between a
 * normal layout and a selection layout. onCreate picks a theme before super.onCreate, builds the
 * binding by hand from the inflated layout, and opens the tab given by the intent. It wires the
 * pager, tabs and toolbar buttons to listener objects that carry this activity and an integer
 * code. It also stores callbacks in shared top-level properties, which onDestroy nulls so nothing
 * keeps this activity alive. The shared AppState.fileListLiveData list is emptied on start and by
 * resetSelection, and its size drives the toolbar count text.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity

import prefs.AppPrefs
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import androidx.viewbinding.ViewBindings
import app.ads.listing.AppState
import app.ads.listing.BasePermissionActivity
import app.ads.listing.fileEvents
import app.ads.listing.fileRepository
import app.ads.listing.fileState
import app.ads.listing.fileUiState
import app.ads.listing.homeEvents
import app.ads.listing.homeRepository
import app.ads.listing.homeState
import app.ads.listing.homeUiState
import app.ads.listing.notifyPrefs
import app.ads.listing.pdfSettings
import app.ads.listing.preferenceStore
import app.ads.listing.recentRepository
import app.ads.listing.recentState
import app.ads.listing.searchRepository
import app.ads.listing.searchState
import app.ads.listing.thumbnailStore
import app.filelisting.FileListingCallback
import app.filelisting.FileListingClickListener
import app.filemanager.TabReselectedListener
import app.helpers.applyEdgeToEdgeInsets
import app.home.DocFilesFragment
import app.pager.listeners.PageChangeListener
import app.textfiles.TextFilesFragment
import app.viewmodel.ResultObserver
import app.viewmodel.SolnoNixFragment
import adapters.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import toolbars.ActivityBinding
import backpress.BackPressCallback
import kotlinx.coroutines.Job
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyCustomViews.MyCustomPagerView
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import layoutbinding.FileListingBinding
import app.files.loader.AllFilesFragment
import ui.pdffiles.PdfFilesFragment
import app.ui.filelist.PptFilesFragment

class FileListingActivity : BasePermissionActivity() {
    companion object {
        // Read (and ignored) by app.adapters.DialogDismissListener's default branch.
        @JvmField
        var companionState = 0
    }

    lateinit var binding: FileListingBinding
    /**
     * Built once in onCreate with no title bar, and neither back presses nor outside touches can
     * dismiss it.
     */
    internal lateinit var Progress_popup_Dia: Dialog
    /**
     * Comes from the "Tab_Selection" intent extra, defaulting to 9, and is then used as both the
     * tab index and the pager index.
     */
    private var selectedTab: Int? = null
    /**
     * Chooses which shared callback resetSelection invokes, from 0 to 5; any other value invokes
     * none of them.
     */
    var mode2 = 0

    internal val homeViewModel by viewModels<HomeVM>()
    internal val storageViewModel by viewModels<AllStorageFilesVM>()

    /**
     * Cancelled in onDestroy, so anything started under it stops with the activity.
     */
    var job = Job()

    @SuppressLint("CutPasteId", "UseRequiresApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // "3" follows the system night mode, "2" forces dark, and any other value, including a
        // missing preference, gives light. For example, "3" on a device in night mode picks
        // DarkTheme. setTheme has to run before super.onCreate and inflation, or the views keep
        // the default theme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) setTheme(
                R.style.DarkTheme
            ) else setTheme(R.style.LightTheme)
        } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") setTheme(R.style.DarkTheme) else setTheme(
            R.style.LightTheme
        )

        super.onCreate(savedInstanceState)
        // Inflated without a parent because setContentView attaches it below.
        val rootView = layoutInflater.inflate(R.layout.activity_file_listing, null, false)

        // Looks up a required child view and fails the same way generated view bindings do
        fun <T : View> requireChild(parent: View, id: Int): T =
            ViewBindings.findChildViewById<T>(parent, id)
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Each lookup throws NullPointerException naming the missing ID, so a layout change fails
        // here rather than later.
        val tabLayout = requireChild<TabLayout>(rootView, R.id.FileListing_tabLayout)
        // The toolbar children are searched inside this included view, not the whole root.
        val toolbarRoot = requireChild<View>(rootView, R.id.selection_activity_toolbar)
        val deleteImage = requireChild<ImageView>(toolbarRoot, R.id.delete_IMG)
        val selectionCountText = requireChild<TextView>(toolbarRoot, R.id.no_ofselection_TV)
        val normalModeLayout = requireChild<RelativeLayout>(toolbarRoot, R.id.normalMode_RL)
        val searchImage = requireChild<ImageView>(toolbarRoot, R.id.search_IMG)
        val selectAllCheckBox = requireChild<CheckBox>(toolbarRoot, R.id.selectAll_CB)
        val selectionModeLayout = requireChild<RelativeLayout>(toolbarRoot, R.id.selectionMode_RL)
        val selectionToolbar = requireChild<Toolbar>(toolbarRoot, R.id.selection_toolbar)
        val shareImage = requireChild<ImageView>(toolbarRoot, R.id.share_IMG)
        val shortByImage = requireChild<ImageView>(toolbarRoot, R.id.short_by_IMG)
        val toolbarNameText = requireChild<TextView>(toolbarRoot, R.id.toolbar_name_TV)
        // The argument order must match ActivityBinding's constructor, because several of these
        // arguments share a type.
        val activityBinding = ActivityBinding(
            toolbarRoot as ConstraintLayout,
            deleteImage,
            selectionCountText,
            normalModeLayout,
            searchImage,
            selectAllCheckBox,
            selectionModeLayout,
            selectionToolbar,
            shareImage,
            shortByImage,
            toolbarNameText
        )
        val pager = requireChild<MyCustomPagerView>(rootView, R.id.vpPager)
        binding = FileListingBinding(rootView as ConstraintLayout, tabLayout, activityBinding, pager, 6)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 3))
        setSupportActionBar(binding.activityBinding.selectionToolbar)
        selectedTab = intent.getIntExtra("Tab_Selection", 9)
        AppState.isOnboarding = false
        // Sets the shared preferences after the theme check above, which read AppPrefs.prefs as it
        // stood before this line.
        AppPrefs.prefs = getSharedPreferences("APP", Context.MODE_PRIVATE)

        Progress_popup_Dia = Dialog(this, R.style.CustomAlertDialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.progress_popup)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        // Drops any entries left in the shared list from an earlier screen, so counting starts
        // from empty.
        AppState.fileListLiveData.value?.clear()


        // Create TabPagerAdapter and add fragments to it
        val adapter = TabPagerAdapter(supportFragmentManager, 0).apply{
            addFragment(AllFilesFragment(), getString(R.string.AllFiles))
            addFragment(PdfFilesFragment(), getString(R.string.PDF))
            addFragment(PptFilesFragment(), getString(R.string.power_point))
            addFragment(SolnoNixFragment(), getString(R.string.excel))
            addFragment(DocFilesFragment(), getString(R.string.Docx))
            addFragment(TextFilesFragment(), getString(R.string.text))
        }


        binding.pager.apply {
            // With six pages, a limit of 6 keeps every fragment created whichever page is current.
            offscreenPageLimit = 6
            // The pager's view state is not saved with the activity hierarchy, so the position set
            // from the intent below is the one that applies.
            isSaveFromParentEnabled = false
            setAdapter(adapter)
        }
        // Builds the tabs from the adapter's titles, so it must come after setAdapter.
        binding.tabLayout.setupWithViewPager(binding.pager)

        // A value of 1 is View.LAYOUT_DIRECTION_RTL. Mirroring the pager makes swipes follow
        // right-to-left order.
        if (resources.configuration.layoutDirection == 1) {
            binding.pager.rotationY = 180f
        }

        binding.pager.addOnPageChangeListener(PageChangeListener(this, 2))

        binding.tabLayout.addOnTabSelectedListener(TabReselectedListener(this, 2))

        // The integer code tells the shared listener class which action to run: 0 delete, 1
        // search, 2 select all, 3 sort, 4 share, 5 navigation.
        binding.activityBinding.deleteImage.setOnClickListener(FileListingClickListener(this, 0))
        binding.activityBinding.searchImage.setOnClickListener(FileListingClickListener(this, 1))

        // Both the tab and the pager are moved so that they agree on the opening page.
        val position = selectedTab!!
        Log.e("Selectec_TAB:", position.toString())
        binding.tabLayout.getTabAt(position)?.select()
        binding.pager.currentItem = position

        // The observer is bound to this activity's lifecycle and is also removed explicitly in
        // onDestroy.
        AppState.fileListLiveData.observe(this, ResultObserver(this, 6))


        binding.activityBinding.selectAllCheckBox.setOnClickListener(FileListingClickListener(this, 2))
        binding.activityBinding.shortByImage.setOnClickListener(FileListingClickListener(this, 3))
        binding.activityBinding.shareImage.setOnClickListener(FileListingClickListener(this, 4))
        binding.activityBinding.selectionToolbar.setNavigationOnClickListener(FileListingClickListener(this, 5))

        // These shared properties hold objects that reference this activity, so onDestroy must
        // null them to avoid leaking it.
        notifyPrefs =
            FileListingCallback(this, 0)
        thumbnailStore =
            TwoArgCallback(this, 27)
        pdfSettings =
            FileListingCallback(this, 1)
        preferenceStore =
            FileListingCallback(this, 2)
    }

    /**
     * Clears every shared callback, including ones assigned elsewhere, so none can call into this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        pdfSettings = null
        thumbnailStore = null
        preferenceStore = null

        homeRepository = null
        homeState = null
        homeEvents= null
        homeUiState= null

        searchRepository= null
        searchState= null

        fileRepository= null
        fileState= null
        fileEvents= null
        fileUiState= null

        recentRepository= null
        recentState= null
        AppState.fileListLiveData.removeObservers(this)


        notifyPrefs = null
        job.cancel(null)

        super.onDestroy()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun resetSelection() {
        binding.activityBinding.selectAllCheckBox.isChecked = false

        // Only the callback picked by mode2 runs. A null callback is skipped through the safe
        // call, so the reset still continues.
        when (mode2) {
            0 -> {
                homeRepository?.invoke()

            }

            1 -> {
                homeState?.invoke()

            }

            2 -> {
                homeEvents?.invoke()

            }

            3 -> {
                homeUiState?.invoke()

            }

            4 -> {
                searchRepository?.invoke()
            }

            5 -> {
                searchState?.invoke()

            }
        }

        // Undoes the selection-mode lock: paging is enabled again and the tab bar is shown.
        binding.pager.setPageScrollEnabled(true)
        binding.tabLayout.visibility = View.VISIBLE
        // The first child of TabLayout is the strip that holds the tab views. Enabling each one
        // lets tab clicks switch pages again.
        val tabStrip = binding.tabLayout.getChildAt(0) as? ViewGroup
        tabStrip?.let { viewGroup ->
            for (i in 0 until viewGroup.childCount) {
                viewGroup.getChildAt(i).isEnabled = true
            }
        }
        // Swaps the toolbar back from its selection layout to its normal layout.
        binding.activityBinding.selectionModeLayout.visibility = View.GONE
        binding.activityBinding.normalModeLayout.visibility = View.VISIBLE
        // The list is cleared before the count is built, so when it exists the text begins with 0,
        // followed by the string resource.
        AppState.fileListLiveData.value?.clear()
        binding.activityBinding.selectionCountText.text =
            AppState.fileListLiveData.value?.size.toString() + getString(R.string.selected)


    }
}
