/*
 * MainActivity is the home screen. It picks a theme, builds a six-page pager of file-type lists
 * and wires its views to listener objects created with this activity and a case number. It also
 * stores handlers in shared top-level slots that other screens call back through. Storage
 * permission state decides when files load: loadAllFiles starts the main scan job and
 * startFileLoad a second scan. onCreate, onResume and both permission-result callbacks call them,
 * guarded by splashSource, retryState and the "alreadygetedFiles" flag. Ads and rating or exit
 * sheets are shown only for non-premium users, and onDestroy clears the shared slots.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity

import adapters.TabPagerAdapter
import app.files.loader.AllFilesFragment
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import home.HomeNavigationListener
import app.dispatch2.MultiCallback
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsConsentManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.TinyDB
import com.calnotec.fcm.services.FcmFireBaseMessagingService
import app.ads.listing.AppState
import app.ads.listing.BasePermissionActivity
import app.ads.listing.DialogUtils
import app.util.FilterType
import app.ads.listing.RecursiveFileObserver
import app.ads.listing.analyticsHelper
import app.ads.listing.cacheManager
import app.ads.listing.homeRepository
import app.ads.listing.searchRepository
import app.ads.listing.homeUiState
import app.ads.listing.homeState
import app.ads.listing.homeEvents
import app.ads.listing.searchState
import app.ads.listing.getStoragePermissionState
import app.ads.listing.isNetworkAvailable
import app.ads.listing.logFirebaseEvent
import app.ads.listing.notifyPrefs
import app.ads.listing.pdfSettings
import app.ads.listing.preferenceStore
import app.ads.listing.scheduleDailyAlarm
import app.ads.listing.scheduleHourlyAlarm
import app.ads.listing.storageTracker
import app.ads.listing.fileRepository
import app.ads.listing.recentRepository
import app.ads.listing.fileUiState
import app.ads.listing.fileState
import app.ads.listing.fileEvents
import app.ads.listing.recentState
import app.ads.listing.themeController
import app.ads.listing.thumbnailStore
import app.ads.listing.toggleOrientation
import databinding.ActivityMainBinding
import app.dialogs.ExitSheet
import app.dialogs.RatingBottomSheet
import app.home.DocFilesFragment
import app.viewmodel.ResultObserver
import app.viewmodel.SolnoNixFragment
import app.helpers.applyEdgeToEdgeInsets
import app.helpers.showProgressDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.main.ItemActionHandler
import app.ui.main.MainClickListener
import app.ui.main.MainPermissionAction
import app.ui.main.MainResultListener
import app.ui.main.MainUiCallback
import app.ui.main.PdfScanCoroutine
import app.pager.listeners.PageChangeListener
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import ui.pdffiles.PdfFilesFragment
import app.ui.filelist.PptFilesFragment
import app.remoteconfig.ServiceFactory
import prefs.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui2.TabStyleListener as TabSelectedListener
import app.main.tasks.scanAndDismiss
import app.main.tasks.resolveFilePathCoroutine
import app.textfiles.TextFilesFragment
import app.callbacks.ToolsFragment
import app.annotation.update.AppUpdateRequester

/**
 * Page indices across this class follow the order fragments are added to the adapter in onCreate:
 * 0 All, 1 PDF, 2 PPT, 3 Excel, 4 Docx, 5 Text.
 */
class MainActivity : BasePermissionActivity() {
    /** The picked/opened document's uri (resolveFilePathCoroutine); the base's tempUri. */
    var fileUri: android.net.Uri?
        get() = tempUri
        set(value) { tempUri = value }
    /**
     * Set on the first back press that reaches the exit branch of onBackPressed; a posted runnable
     * clears it after 2000 ms, so only a second press inside that window closes the screen.
     */
    var backPressedOnce = false
    /**
     * Snapshot of network availability taken once in onCreate; nothing shown here refreshes it.
     */
    var adsAllowed = false
    companion object {
        const val DEFAULT_STATE = 0
        // Read (and ignored) by app.adapters.DialogDismissListener kind 1.
        @JvmField
        var companionState = 0
    }

    /**
     * Leaves multi-select mode: clears the current page's selection through its shared callback,
     * then re-enables paging, swipe-refresh, tabs and bottom navigation, and swaps the selection
     * bar back to the normal toolbar.
     */
    fun resetSelectionMode() {
        binding.selectAllCB.isChecked = false
        // The ?.invoke calls skip a page whose clear callback is null, as it is after onDestroy
        // sets them all to null.
        when (binding.vpPager.currentItem) {
            0 -> homeRepository?.invoke()
            1 -> homeState?.invoke()
            2 -> homeEvents?.invoke()
            3 -> homeUiState?.invoke()
            4 -> searchRepository?.invoke()
            5 -> searchState?.invoke()
        }
        binding.vpPager.setPageScrollEnabled(true)
        binding.mainSwipetoRefresh.isEnabled = true
        binding.fileListingTabLayout.visibility = View.VISIBLE
        binding.bottomNavigationView.visibility = View.VISIBLE
        val tabLayout = binding.fileListingTabLayout
        // A TabLayout's first child is the strip that holds the individual tab views, so each of
        // its children is enabled again to let taps switch tabs.
        if (tabLayout.childCount > 0) {
            val tabView = tabLayout.getChildAt(0)

            if (tabView is ViewGroup) {
                for (i in 0 until tabView.childCount) {
                    val tab = tabView.getChildAt(i)
                    tab.isEnabled = true
                }
            }
        }
        // Selection mode disabled the bottom navigation's item views (MainUiCallback action 0): they take taps again.
        (binding.bottomNavigationView.getChildAt(0) as? ViewGroup)?.let { for (i in 0 until it.childCount) it.getChildAt(i).isEnabled = true }
        binding.selectionModeRL.visibility = View.INVISIBLE
        binding.normalToolbarCL.visibility = View.VISIBLE
        // Clearing the list in place does not call setValue, so observers of fileListLiveData are
        // not notified by this line.
        AppState.fileListLiveData.value?.clear()
        // The count shown is the list size after the clear, 0, or the text "null" when the
        // LiveData holds no list.
        binding.noOfselectionTV.text = AppState.fileListLiveData.value?.size.toString() + getString(R.string.selected)
    }

    /**
     * Read by loadHomeNativeAd: when true, an already loaded ad is not reused and a new load is
     * started instead.
     */
    var nativeAdShown = false

    // The bottom-navigation handler's names: Tools shown, home ads allowed, the ad loader and the
    // tools page.
    var isToolsSelected = false
    val isNativeAdEnabled: Boolean get() = adsAllowed
    fun loadNativeAd(adManagerX: AdConfigManager) = loadHomeNativeAd(adManagerX)
    val toolsFragment: ToolsFragment get() = pendingTask

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Built in onCreate as a non-cancelable, untitled dialog; loadAllFiles shows it only when
     * splashSource is 1 or 2, and onDestroy dismisses it if still showing.
     */
    lateinit var Progress_popup_Dia : Dialog
    /**
     * Checked only in the retry path of onResume, where a null value triggers startFileLoad again.
     */
    var fileLoader: RecursiveFileObserver? = null

    //Notification
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
    }

    //====================================================================================================//
    val homeViewModel: HomeVM by viewModels()

    // Access ViewModel
    fun getHomeVM(): HomeVM = homeViewModel
    @get:JvmName("homeVMValue")
    val homeVM: HomeVM get() = homeViewModel

    /**
     * viewModels() keys by the ViewModel class, so this delegate and the next resolve to the same
     * AllStorageFilesVM instance.
     */
    val storageViewModel = viewModels<AllStorageFilesVM>()
    val storageViewModelBackup = viewModels<AllStorageFilesVM>()

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private val mUIHandler = Handler(Looper.getMainLooper())

    /**
     * Used both for the all-files settings screen result and for the runtime permission result, so
     * both callbacks compare against it.
     */
    val storagePermissionRequestCode = 2296

    /**
     * Stays at its sentinel until onActivityResult receives request code 101; onResume then
     * reloads files and sets it to -1 so the retry runs once.
     */
    var retryState = -11111

    /**
     * Parsed from the "IsFromSpalsh" extra, -1 when absent. For example, a launch without the
     * extra gives -1, and the first onResume with permission loads files and sets 0, so later
     * resumes skip that branch.
     */
    var splashSource = -1

    //====================================================================================================//
    val pendingTask = ToolsFragment()
    /**
     * Starts as an empty Job so onDestroy can cancel it even if no load ran; each loadAllFiles
     * call replaces it, and onDestroy cancels whichever job was launched last.
     */
    var loadJob: Job = Job()
    private var BACKGROUND_TASK = Job()
    /**
     * Only logs; for configuration changes delivered here the activity keeps its current views and
     * state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("fsdklfsd897sfjshf", "here iis called config change ")


    }
    /**
     * Order matters: the theme is applied before inflation and super.onCreate so the inflated
     * views pick up the chosen style.
     */
    override fun onCreate(savedInstanceState: Bundle?)  {

        //Theme Settings
        val theme = AppPrefs.prefs?.getString("CurrentTheme", "3")
        Log.d("fdsjkhfsf879sfjsfj", "here is current theme ->" + theme)

        // If AppPrefs.prefs is still null here (it is assigned further down), the ?. call yields
        // null, which matches neither "3" nor "2", so LightTheme is used.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                setTheme(R.style.DarkTheme)
            }else{
                setTheme(R.style.LightTheme)

            }
            // isDialogShown is reset only in the follow-system branch.
            AppState.isDialogShown = false
        }

        else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
            setTheme(R.style.DarkTheme)
        }
        else
        {
            setTheme(R.style.LightTheme)
        }

        toggleOrientation(this)
        // Inflated after setTheme so the layout resolves attributes from the selected theme.
        binding = ActivityMainBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(binding.root)
        adsAllowed = isNetworkAvailable()
        logFirebaseEvent(this, "home_activity_started", "home screen is started")

        // Consent setup runs at most once per process via AppPrefs.adsInitialized, and is skipped
        // for premium users or when offline.
        if (AppPrefs.adsInitialized==false && !isPremium() && isNetworkAvailable()) {
            AppPrefs.adsInitialized=true
            val adsConsentManager = AdsConsentManager.getInstance(this)
            adsConsentManager.init(this, MultiCallback(16, this, adsConsentManager)) {
            }
        }


        // A non-numeric extra makes toInt throw NumberFormatException; a missing extra falls back
        // to -1.
        splashSource = intent.getStringExtra("IsFromSpalsh")?.toInt() ?: -1
        Log.e("IsFromSpalsh", splashSource.toString())
        AppState.isOnboarding=false
        // Replaces AppPrefs.prefs with the private "APP" preference file; later reads in this
        // class use it.
        AppPrefs.prefs = getSharedPreferences("APP", Context.MODE_PRIVATE)
        Progress_popup_Dia = Dialog(this, R.style.CustomAlertDialog)
        Progress_popup_Dia.requestWindowFeature(Window.FEATURE_NO_TITLE)
        Progress_popup_Dia.setContentView(R.layout.progress_popup)
        Progress_popup_Dia.setCanceledOnTouchOutside(false)
        Progress_popup_Dia.setCancelable(false)
        // defaltly this is the All files
        AppState.filterScope= FilterType.All
        // The order of addFragment calls fixes the page indices that resetSelectionMode and
        // invokeTabCallback switch on.
        val adapter = TabPagerAdapter(supportFragmentManager, 0)
        adapter.addFragment(AllFilesFragment(), getString(R.string.All))
        adapter.addFragment(PdfFilesFragment(), getString(R.string.PDF))
        adapter.addFragment(PptFilesFragment(), getString(R.string.PPT))
        adapter.addFragment(SolnoNixFragment(), getString(R.string.excel))
        adapter.addFragment(DocFilesFragment(), getString(R.string.Docx))
        adapter.addFragment(TextFilesFragment(), getString(R.string.text))
        // With six pages, a limit of 6 keeps every page's fragment alive, so each keeps its state
        // and its registered callbacks while off screen.
        binding.vpPager.offscreenPageLimit = 6
        // The pager's own saved state is not restored through the parent hierarchy.
        binding.vpPager.isSaveFromParentEnabled = false
        binding.vpPager.adapter = adapter
        binding.vpPager.setOnTouchListener(PagerTouchListener(this, 2))
        // Reselecting the current bottom item is ignored; only a change of item reaches
        // HomeNavigationListener (the switching is ActionDispatcher's).
        binding.bottomNavigationView.setOnItemReselectedListener {
            // Do nothing
        }
        binding.bottomNavigationView.setOnItemSelectedListener(HomeNavigationListener(this))
        ResourcesCompat.getFont(this, R.font.roboto_regular)
        ResourcesCompat.getFont(this, R.font.roboto_medium)
        val config = resources.configuration
        // In right-to-left layouts the pager is mirrored around its vertical axis.
        if (config.layoutDirection == android.util.LayoutDirection.RTL) {
            binding.vpPager.rotationY = 180f
        }

        FcmFireBaseMessagingService.h
        android.support.v4.media.session.a_2.e0()

        // Asks for a flexible in-app update; the outcome is delivered to appUpdateLauncher.
        AppUpdateRequester.requestUpdate(this, 2, "flexible", appUpdateLauncher, null)
        AppUpdateRequester.registerListener(this, binding.btm)


        binding.vpPager.addOnPageChangeListener(PageChangeListener(this,1))
        binding.fileListingTabLayout.addOnTabSelectedListener(TabSelectedListener(1))
        // Links the tabs to the pager so selecting a tab changes the page and swiping changes the
        // tab.
        binding.fileListingTabLayout.setupWithViewPager(binding.vpPager)
        // Each view gets its own case number (0 to 8) on a MainClickListener bound to this
        // activity.
        binding.selectAllCB.setOnClickListener(MainClickListener(this, 0))
        binding.shareIMG.setOnClickListener(MainClickListener(this, 6))
        binding.deleteIMG.setOnClickListener(MainClickListener(this, 7))
        // Forces tab and page 0 so the first visible list matches AppState.filterScope being
        // All.
        binding.fileListingTabLayout.getTabAt(0)?.select()
        binding.vpPager.currentItem = 0
        binding.adLottie.setOnClickListener(MainClickListener(this, 1))
        binding.searchRL.setOnClickListener(MainClickListener(this, 2))
        binding.shortbyIMGV.setOnClickListener(MainClickListener(this, 3))
        binding.allowPermBTN.setOnClickListener(MainClickListener(this, 4))
        binding.settingIMGV.setOnClickListener(MainClickListener(this, 5))

        // These shared slots hold handlers that reference this activity; onDestroy nulls
        // preferenceStore among them, along with the clear and tab-listener slots.
        cacheManager = ItemActionHandler(this, 1)
        themeController = ServiceFactory(4)
        storageTracker = MainUiCallback(this,2)
        notifyPrefs = MainUiCallback(this,3)
        thumbnailStore = ItemActionHandler(this, 0)
        pdfSettings = MainUiCallback(this,0)
        preferenceStore = MainUiCallback(this,1)
        analyticsHelper  = MainPermissionAction(this,0)

        // From API 33 notifications need a runtime grant; alarms are scheduled only when it is
        // already granted and the "alaram_triggered" flag is still false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("TAG", "onCreate: PERMISSION GRANTED")
                if (!TinyDB.getInstance(this).getBoolean("alaram_triggered", false)) {
                    scheduleHourlyAlarm(this)
                    scheduleDailyAlarm(this, getHomeVM())
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Toast.makeText(this, "Notification blocked", Toast.LENGTH_SHORT).show()
            } else {
                // Launch the permission request
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            if (!TinyDB.getInstance(this).getBoolean("alaram_triggered", false)) {
                scheduleHourlyAlarm(this)
                scheduleDailyAlarm(this, getHomeVM())
            }
        }

        // A load starts when either application list is empty; a null list does not count, because
        // the comparison is with true. For example, fileList null with cachedFileList empty still
        // loads.
        if (hasStoragePermission()) {
            if ((application as MyApplication).recentFiles?.isEmpty() == true) {
                loadAllFiles()
            } else if ((application as MyApplication).selectedFiles?.isEmpty() == true) {
                loadAllFiles()
            }
        } else {
            checkAndRequestPermissions()
        }

        // Preloads the exit-dialog native ad with the medium layout; onBackPressed shows ExitSheet
        // only once this ad reports loaded.
        AdsManagerX.loadNativeAd(this, AdConfigManager.NATIVE_AD_EXIT_DIALOG.apply {
            adConfig.nativeAdLayout = R.layout.view_ad_native_medium
        }, null)

        // Premium users get all ad areas hidden; everyone else gets the home native ad.
        if (TinyDB.getInstance(this).getBoolean("is_premium")) {
            binding.adFrameLayout.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.adLottie.visibility= View.GONE
        } else {
            loadHomeNativeAd(AdConfigManager.NATIVE_AD_MAIN)
        }

        // Lifecycle-bound observer; onDestroy also removes it explicitly.
        AppState.fileListLiveData.observe(this,ResultObserver(this,1))

        binding.backIMGV.setOnClickListener(MainClickListener(this, 8))

        val refreshAction = MainPermissionAction(this, 5)
        binding.mainSwipetoRefresh.setOnRefreshListener { refreshAction() }

        // Runs the second scan regardless of whether loadAllFiles was already started above;
        // startFileLoad itself checks permission.
        startFileLoad()

        getHomeVM().getFilesWithoutLiveData { MainUiCallback(this, 5).invoke(it) }
    }
    /**
     * Shows or loads the home native ad. Premium or offline users get the ad frame and divider
     * hidden. On the Tools filter it returns without touching the ad views. Otherwise it reuses an
     * already loaded ad when one has not been shown yet, else starts a load that fills
     * binding.flAd through the callbacks.
     */
    fun loadHomeNativeAd(adManagerX: AdConfigManager) {
        Log.d("dkfdf98dfdjfdf", "here is called show natve ad")
        if (!isPremium() && isNetworkAvailable()) {
            // Refreshes this ad slot's config from remote values before the layout is overridden
            // below.
            adManagerX.adConfig =
                adManagerX.adConfig.fetchAdConfigFromRemote(adManagerX.name)
            if (AppState.filterScope!= FilterType.Tools) {
                if (AdsManagerX.isNativeAdLoaded(adManagerX) && !nativeAdShown) {
                    binding.dividerView.visibility = View.VISIBLE
                    adManagerX.adConfig.nativeAdLayout =
                        R.layout.native_top_home_ad5
                    AdsManagerX.showNativeAd(adManagerX, binding.flAd)
                    return
                }
                binding.dividerView.visibility = View.VISIBLE
                adManagerX.adConfig.nativeAdLayout =
                    R.layout.native_top_home_ad5
                AdsManagerX.loadNativeAd(
                    this,
                    adManagerX,
                    binding.flAd,
                    onAdLoaded = MainPermissionAction(this, 1),
                    onLoadedEnd = MainUiCallback(this,4),actionCallback = MainPermissionAction(this,2)
                )
            }
            return
        }
        binding.adFrameLayout.visibility = View.GONE
        binding.dividerView.visibility = View.GONE
    }
    /**
     * Launched in a new IO scope not tied to the activity lifecycle, so onDestroy's loadJob.cancel
     * does not stop it.
     */
    fun startFileLoad()
    {
        if (hasStoragePermission()) {
            CoroutineScope(Dispatchers.IO).launch { PdfScanCoroutine(0, this@MainActivity).scan() }
        }
    }
    /**
     * Callers check storage permission first. The pager becomes visible, the no-permission layout
     * is hidden, and the main scan starts on the IO dispatcher.
     */
    fun loadAllFiles() {
        Log.e("GETTINGGGGTASK","OK")
        if (splashSource==1 || splashSource==2){
            Progress_popup_Dia.show()
        }
        binding.noPermissionLL.visibility = View.GONE
        binding.vpPager.visibility = View.VISIBLE
        // Set before the scan finishes, so onResume's first-run branch will not start another load
        // even if this one is still running.
        TinyDB.getInstance(this).putBoolean("alreadygetedFiles", true)

        loadJob= CoroutineScope(Dispatchers.IO).launch { scanAndDismiss(this@MainActivity) }
    }


    //====================================================================================================//
    val filePickerRequestCode = 1122


    //===================Setting Result==========================================
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainResultListener(this))
    //=================End========================================

    val appUpdateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
    }
    /**
     * Routes results by request code: 1122 is the file picker, storagePermissionRequestCode the
     * all-files settings screen, 101 a retry marker, and 9897 the SD card folder picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)   {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("REQUEST_Code==", requestCode.toString())

        if (requestCode == filePickerRequestCode)  {
            if (resultCode == RESULT_OK) {
                // mode -1 makes the next onResume reset it to 0 and return early, skipping the
                // permission checks while the picked file is processed.
                mode = -1
                selectedPath = null
                val loadingText = getString(R.string.Loading)
                showProgressDialog(this, loadingText)
                try {
                    // The try only covers launching the coroutine; exceptions thrown inside its
                    // body are not caught here.
                    CoroutineScope(Dispatchers.Default).launch { resolveFilePathCoroutine(data) }
                    return
                } catch (e: Exception) {
                    return
                }


            }
        }
        else if(requestCode == storagePermissionRequestCode)  {
            // From Android R the settings screen returns no grant flag, so access is read from
            // Environment.isExternalStorageManager; below R files load without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    logFirebaseEvent(this, "storage_permission_granted", "all files access granted")
                    // splashSource 2 makes loadAllFiles show the progress dialog.
                    splashSource = 2
                    loadAllFiles()
                    startFileLoad()
                    binding.mainSwipetoRefresh.isRefreshing = false
                } else {
                    logFirebaseEvent(this, "storage_permission_denied", "all files access not granted")
                    // The explanatory dialog appears only while the
                    // "isFirsTime_PermissionPopup_Showed" flag is still false.
                    if (!TinyDB.getInstance(this).getBoolean(
                            "isFirsTime_PermissionPopup_Showed"
                        )
                    ) {
                        DialogUtils.showPermissionDialog(this)
                        Log.e("PermissionBTSVV", "4")
                    }
                    binding.mainSwipetoRefresh.isRefreshing = false
                }
            } else {
                loadAllFiles()
                startFileLoad()
                binding.mainSwipetoRefresh.isRefreshing = false
            }

        }
        else if(requestCode==101)
        {
            // Marks a pending retry that onResume acts on once storage state reads "0".
            retryState=101
        }

        else if (requestCode == 9897) {
            // A picked path without ':' is rejected with a toast and the folder picker is launched
            // again. An accepted tree URI is saved as "SDCardPermittedDir" and its read/write
            // access is made persistable so it survives restarts.
            if (resultCode == RESULT_OK) {
                data?.data?.also { uri ->
                    Log.e("TRRR",uri.toString())
                    // get  name of the directory
                    val directoryName: String = uri.path!!
                    // check if its not the complete SD card that was requested
                    if (!directoryName.contains(":")) {
                        Toast.makeText(this, "Wrong folder selected, please select the root folder of your SD card", Toast.LENGTH_SHORT).show();
                        // ask for permission again
                        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 9897)
                        TinyDB.getInstance(this).putBoolean("isOutside", true)

                        return
                    }
                    TinyDB.getInstance(this).putString("SDCardPermittedDir", uri.toString())
                    grantUriPermission(
                        this.packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    this.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        }
    }

    /**
     * Runs the current page's shared tab action, using the same index mapping as
     * resetSelectionMode; a null slot is skipped.
     */
    fun invokeTabCallback() {
        when (binding.vpPager.currentItem) {
            0 -> fileRepository?.invoke()
            1-> fileState?.invoke()
            2-> fileEvents?.invoke()
            3-> fileUiState?.invoke()
            4-> recentRepository?.invoke()
            5-> recentState?.invoke()
        }
    }

    /**
     * Checked in order: leave selection mode, else show the exit sheet if its ad is loaded, else
     * ask for a rating until "rateUs" is "1", else require a second press within 2 seconds to
     * close.
     */
    override fun onBackPressed() {
        if (AppState.isOnboarding)
        // leave selection mode
        {
            resetSelectionMode()
        }
        else if( AdsManagerX.isNativeAdLoaded(AdConfigManager.NATIVE_AD_EXIT_DIALOG))
        {

            ExitSheet().show(supportFragmentManager, "Rating_BTSV_with_AD")
            // searchQuery holds the tag of the sheet just shown, so onResume and recreate can find
            // and dismiss it.
            AppState.searchQuery = "Rating_BTSV_with_AD"

        }
        else if (AppPrefs.prefs?.getString("rateUs", null) != "1") {
            RatingBottomSheet().show(supportFragmentManager, "Rating_BTSV")
            AppState.searchQuery = "Rating_BTSV"
        } else {
                        if (backPressedOnce) {
                            // On the first launch the task is also removed from recents; otherwise
                            // only this activity finishes.
                            if ((applicationContext as MyApplication).isFirstLaunch) {
                                finishAndRemoveTask()
                            } else {
                                finish()
                            }
                            return
                        }
            Toast.makeText(this, "Back press again to exit", Toast.LENGTH_SHORT).show()
            backPressedOnce = true
            // Handler() uses the current thread's looper, here the main thread, so the reset runs
            // on the UI thread.
            Handler().postDelayed({ backPressedOnce = false }, 2000)
                    }
    }
    /**
     * Nulls the shared callback slots so they stop referencing this activity, then removes
     * LiveData observers and cancels the last load job.
     */
    override fun onDestroy() {
        logFirebaseEvent(this, "home_activity_destroyed", "home screen is closed")

        AdsManagerX.destroyAllAds()
        preferenceStore = null
        homeRepository = null
        homeState = null
        homeEvents = null
        homeUiState = null
        searchRepository = null
        searchState = null
        fileRepository = null
        fileState = null
        fileEvents = null
        fileUiState = null
        recentRepository = null
        recentState = null
        events.JxlMediaHandler.pageReload.fill(null)

        // Remove observers to prevent leaks
        AppState.fileListLiveData.removeObservers(this)

        loadJob.cancel()
        super.onDestroy()
        // A dialog still showing after the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (Progress_popup_Dia.isShowing) {
            Progress_popup_Dia.dismiss()
            return
        }
    }
    /**
     * Result of the runtime storage permission request; only the first grant result is checked,
     * and an empty array counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<String>,grantResults: IntArray ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if  (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty() &&  grantResults[0] == PackageManager.PERMISSION_GRANTED)  {
                Log.e("value", "Permission Granted, Now you can use local drive .")
                logFirebaseEvent(this, "storage_permission_granted", "storage permission granted")
                // The pager is hidden first; loadAllFiles makes it visible again.
                binding.vpPager.visibility = View.GONE
                loadAllFiles()
                startFileLoad()
            }
            else {
                Log.e("value", "Permission Denied, You cannot use local drive .")
                logFirebaseEvent(this, "storage_permission_denied", "storage permission denied")
                binding.mainSwipetoRefresh.isRefreshing = false
                // Records the current permission state string for later checks.
                storageMode = getStoragePermissionState().toString()
                Log.e("Denied=",getStoragePermissionState().toString())

                binding.vpPager.visibility = View.GONE
            }

        }
    }
   /**
    * Re-syncs navigation with the current filter, loads files when permission allows and no load
    * has happened yet, dismisses a leftover sheet, may show a one-time rating sheet, and asks for
    * permission again if needed.
    */
   override  fun onResume() {
        super.onResume()

        // A busy flag restarts the screen through the overridden recreate and is then cleared.
        if(AppState.isBusy){
            recreate()
            AppState.isBusy = false

        }
        // Setting selectedItemId also runs the bottom navigation's selected-item listener for that
        // item.
        when (AppState.filterScope) {
            FilterType.All -> binding.bottomNavigationView.selectedItemId = R.id.navigation_home
            FilterType.Recent -> binding.bottomNavigationView.selectedItemId = R.id.navigation_recent
            FilterType.Favorite -> binding.bottomNavigationView.selectedItemId = R.id.navigation_favorite
            FilterType.Tools -> binding.bottomNavigationView.selectedItemId = R.id.navigation_tools
        }
        when (AppState.filterScope) {
            FilterType.All -> binding.bottomNavigationView.selectedItemId = R.id.navigation_home
            FilterType.Recent -> binding.bottomNavigationView.selectedItemId = R.id.navigation_recent
            FilterType.Favorite -> binding.bottomNavigationView.selectedItemId = R.id.navigation_favorite
            FilterType.Tools -> binding.bottomNavigationView.selectedItemId = R.id.navigation_tools
        }
        // From Android R, a permitted user gets a load on first run or when splashSource is 1 or
        // -1, and splashSource is then set to 0 so later resumes skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (hasStoragePermission()) {
                if (   !TinyDB.getInstance(this).getBoolean("alreadygetedFiles", false) )
                {
                    loadAllFiles()

                }
                else if (splashSource==1)
                {

                    loadAllFiles()
                    splashSource=0
                    }
                    else if (splashSource==-1)
                    {
                        loadAllFiles()
                        splashSource=0
                    }
                }
            Log.e("Perrrrr", hasStoragePermission().toString())

            }
            else {
                // Below Android R, states "1" and "2" show the no-permission layout unless a
                // dialog is showing; "0" hides it and may load.
                if (getStoragePermissionState()
                        .equals("2") || getStoragePermissionState().equals("1")
                ) {
                    if (AppState.isDialogShown==false)
                    {
                        binding.mainSwipetoRefresh.isEnabled = false
                        binding.noPermissionLL.visibility = View.VISIBLE
                        Log.e("Perrrrr", "1")

                    }
                    storageMode = getStoragePermissionState()
                    AppState.isDialogShown=false
                }
                 else {
                    storageMode = getStoragePermissionState()
                     Log.e("Perrrrr", "2")



                     Log.e("PermissionStatus", storageMode)
                     if (storageMode == "0") {
                        Log.e("Perrrrr", "3")

                        binding.noPermissionLL.visibility = View.GONE
                        if (splashSource==1)
                        {

                            loadAllFiles()
                            splashSource=0
                        }
                        else if (splashSource==-1)
                        {
                            loadAllFiles()
                            splashSource=0
                        }
                        // A retry recorded by onActivityResult reloads files, re-enables
                        // swipe-refresh and starts the second scan if fileLoader is null.
                        if (retryState == 101) {
                            loadAllFiles()
                            Log.e("JUNNKY","1")
                            binding.mainSwipetoRefresh.isEnabled = true
                            Log.e(
                                "mainSwipetoRefreshhhhhh",
                                binding.mainSwipetoRefresh.isEnabled.toString()
                            )
                            Log.e("mainSwipetoRefreshhhhhh", binding.mainSwipetoRefresh.isRefreshing.toString())
                            if (fileLoader == null) {
                                Log.e("Recursive_Function","Recursive_Function was null now it called")
                               startFileLoad()
                            }
                            retryState = -1
                        } else {
                            if (!TinyDB.getInstance(this).getBoolean("alreadygetedFiles", false)) {
                                loadAllFiles()
                                Log.e("JUNNKY","2")
                            }
                        }
                    } else {
                        storageMode = getStoragePermissionState()
                        Log.e("PermissionStatus2", storageMode)
                    }
                }
            }

        Log.e("currentBottomSheetTag", AppState.searchQuery)

        // Dismisses any bottom sheet still registered under the last tag stored in searchQuery.
        val fragment = supportFragmentManager.findFragmentByTag(AppState.searchQuery)
        if (fragment is BottomSheetDialogFragment) {
            fragment.dismiss()
        }

        // A one-time rating-only sheet for new users; clearing "IsNew_User" keeps it from showing
        // again.
        if (AppPrefs.prefs?.getString("rateUs", null) != "1" &&
            TinyDB.getInstance(this).getBoolean("alreadygetedFiles") &&
            TinyDB.getInstance(this).getBoolean("IsNew_User") && AppState.isPremium

        ) {
            val ratingSheet = RatingBottomSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("Onlyrating", true)
                }
            }
            ratingSheet.show(supportFragmentManager, "Rating_BTSV")
            AppState.searchQuery = "Rating_BTSV"
            TinyDB.getInstance(this).putBoolean("IsNew_User", false)
        }
            // Premium users lose the ad views on every resume, covering a purchase made while the
            // screen was in the background.
            if (TinyDB.getInstance(this).getBoolean("is_premium", false)) {
                binding.flAd?.removeAllViews()
                binding.adFrameLayout.visibility = View.GONE
                binding.dividerView.visibility = View.GONE
                binding.adLottie.visibility = View.GONE
            }
            // mode -1 comes from a file-picker result; one resume is skipped and the value reset.
            if(mode==-1)
            {
                mode=0

                return
            }
        // Permission is requested again only while no permission dialog is showing.
        if(!AppState.isDialogShown){
        if (!hasStoragePermission()) {
            checkAndRequestPermissions()
        } }

    }

    /**
     * Does not call super.recreate. It dismisses the tracked sheet, records "isRecreated" when
     * storage is permitted and resets the filter to All. It then restarts this activity in a
     * cleared new task with fade transitions.
     */
    override fun recreate() {
        Log.e("Recreated-->>", "Yes")
        Log.e("currentBottomSheetTag", AppState.searchQuery)
        val fragment = supportFragmentManager.findFragmentByTag(AppState.searchQuery)
        if (fragment is BottomSheetDialogFragment) {
            fragment.dismiss()
        }
        if (hasStoragePermission()) {
            TinyDB.getInstance(this).putBoolean("isRecreated", true)
        }
        AppState.filterScope = FilterType.All
        binding.bottomNavigationView.selectedItemId = R.id.navigation_home
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
