/*
 * Builds the search screen: it picks a theme from the saved preference, inflates the layout,
 * collects the required views into a binding and wires the search field, the clear button and a
 * native banner ad. Every required view is looked up by ID, and the first one missing ends startup
 * with an exception that names it. The shared pageLoader holds the row-tap callback (it opens the
 * tapped file) for as long as this activity lives, and onDestroy clears it. onResume subscribes once
 * to the view model's allData, whose lists fill the results, and onDestroy removes that subscription.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct

import app.actions.ClickActionHandler
import adapter.FileListAdapter3
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import databinding.MergeSplitRvItemBinding
import app.editor.TextChangeWatcher
import app.helpers.applyEdgeToEdgeInsets
import app.language.BaseLanguageActivity
import app.search.SearchActivityCallback
import binding.AfterResetBinding
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.ads.listing.pageLoader
import paywall.ViewLookup as ViewFinder

class SearchActivity : BaseLanguageActivity() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    lateinit var binding: MergeSplitRvItemBinding
    var searchResults = ArrayList<AllFiles_RealmDataModel>()
    var contentBinding: FileListAdapter3? = null
    private var ownPageLoader: Any? = null

    /**
     * Set on the first onResume so that later resumes do not add more observers.
     */
    var allDataObserved = false
    val viewModel by viewModels<HomeVM>()
    /**
     * Kept so that onDestroy can remove every observer this activity registered on it.
     */
    var allData: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and before inflation so the views pick it
        // up. "3" (also the default when nothing is stored) follows the system night mode, "2"
        // forces dark, and any other value gives light. For example, with no stored value and the
        // device in night mode, DarkTheme is used.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            } else {
                setTheme(R.style.LightTheme)
            }
        } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
        super.onCreate(savedInstanceState)

        // Inflate the layout and look up its views; a missing required view throws
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // Each lookup first stores the ID it is about to check, so the exception at the end names
        // exactly the first view that was absent.
        var missingId = R.id.NoResult_LL
        val noResultLayout = ViewFinder.findChildViewById(R.id.NoResult_LL, view) as LinearLayout?
        if (noResultLayout != null) {
            // The ad container is never checked, so it may be null and is passed on as a nullable
            // FrameLayout.
            val adContainer = ViewFinder.findChildViewById(R.id.adContainerSearch, view) as FrameLayout?
            missingId = R.id.search_reults_RV
            val recyclerView = ViewFinder.findChildViewById(R.id.search_reults_RV, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.search_toolbar
                val toolbarView = ViewFinder.findChildViewById(R.id.search_toolbar, view)
                if (toolbarView != null) {
                    // The toolbar's children are searched inside toolbarView with a separate
                    // tracker, so that error message uses toolbarView's resources.
                    var missingToolbarId = R.id.Search_ET
                    val searchEditText = ViewFinder.findChildViewById(R.id.Search_ET, toolbarView) as EditText?
                    if (searchEditText != null) {
                        missingToolbarId = R.id.clear_text_IMGV
                        val clearTextImage = ViewFinder.findChildViewById(R.id.clear_text_IMGV, toolbarView) as ImageView?
                        if (clearTextImage != null) {
                            missingToolbarId = R.id.short_by_IMG
                            // This view only has to be present; it is not kept in any binding.
                            if (ViewFinder.findChildViewById(R.id.short_by_IMG, toolbarView) as ImageView? != null) {
                                missingToolbarId = R.id.toolbar_Activity
                                val toolbar = ViewFinder.findChildViewById(R.id.toolbar_Activity, toolbarView) as Toolbar?
                                if (toolbar != null) {
                                    val toolbarBinding = AfterResetBinding(
                                        toolbarView as ConstraintLayout,
                                        searchEditText,
                                        clearTextImage,
                                        toolbar,
                                        10
                                    )
                                    val divider = ViewFinder.findChildViewById(R.id.v1, view)
                                    val rootLayout = view as ConstraintLayout
                                    binding = MergeSplitRvItemBinding(
                                        rootLayout,
                                        noResultLayout,
                                        adContainer,
                                        recyclerView,
                                        toolbarBinding,
                                        divider
                                    )
                                    // The content view is set before the toolbar becomes the
                                    // action bar and before any view is configured.
                                    setContentView(rootLayout)
                                    val root = binding.root as ConstraintLayout
                                    root.applyEdgeToEdgeInsets()

                                    logFirebaseEvent(this, "search_activity_started", "when Search Activity is started")

                                    // Making the toolbar the action bar routes its home button to
                                    // onOptionsItemSelected.
                                    setSupportActionBar((binding.toolbarBinding as AfterResetBinding).toolbar as Toolbar)

                                    ((binding.toolbarBinding as AfterResetBinding).searchEditText as EditText).text.clear()
                                    ((binding.toolbarBinding as AfterResetBinding).searchEditText as EditText).requestFocus()

                                    // Initialize RecyclerView
                                    (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this)

                                    ((binding.toolbarBinding as AfterResetBinding).searchEditText as EditText)
                                        .addTextChangedListener(TextChangeWatcher(this, 4))

                                    ((binding.toolbarBinding as AfterResetBinding).clearTextImage as ImageView)
                                        .setOnClickListener(ClickActionHandler(this, 11))

                                    // A tapped result row hands its path to this slot.
                                    pageLoader = SearchActivityCallback(this, 1)
                                    ownPageLoader = pageLoader

                                    // The ad loads here; premium or offline users get no ad request.
                                    if (!isPremium(this) && isNetworkAvailable(this)) {
                                        AdsManagerX.loadNativeAd(
                                            this,
                                            AdConfigManager.BANNER_AD_SEARCH,
                                            binding.adContainer as FrameLayout?
                                        )
                                    }
                                    // Success returns here; any failed lookup falls through to one
                                    // of the throws below.
                                    return
                                }
                            }
                        }
                    }
                    // Reached only when toolbarView exists but one of its children is missing.
                    throw NullPointerException(
                        "Missing required view with ID: " + toolbarView.resources.getResourceName(missingToolbarId)
                    )
                }
            }
        }
        // Reached when a top-level view of the layout (no-result layout, list or toolbar) is
        // missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared closure lets go of its reference to this activity.
        if (pageLoader === ownPageLoader) pageLoader = null
        allData?.removeObservers(this)
        logFirebaseEvent(this, "search_activity_closed", "when Search Activity is closed")
    }

    /**
     * The home button finishes the activity, but the item is still passed to super and its result
     * is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // If viewModel.allData is null, the flag is still set, so no later resume tries to
        // subscribe again.
        if (!allDataObserved) {
            allDataObserved = true
            val data = viewModel.allData
            allData = data
            // Each list of the device's documents becomes the results (SearchActivityCallback kind 0).
            data?.observe(this) { SearchActivityCallback(this, 0)(it) }
        }
    }

    /**
     * This replaces the platform recreate without calling super. It clears the query and starts a
     * new instance from the same intent with fade transitions, and it finishes this instance.
     */
    override fun recreate() {
        ((binding.toolbarBinding as AfterResetBinding).searchEditText as EditText).text.clear()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
