/*
 * Runs a file-browser screen that themes itself from preferences, builds its view binding by hand,
 * and checks storage access before it shows any content. With access, it starts a background
 * MediaStore query into AllStorageFilesVM and fills the ViewPager. The pager holds either a single
 * "Other" page or Storage and All Document tabs, depending on the "OpenOthers" extra. onResume and
 * onRequestPermissionsResult re-check access and switch the no-permission panel, the search button
 * and the tabs. Back, from the toolbar or the system, goes through an interstitial ad before the
 * screen closes, and onDestroy cancels the load job.
 */
package pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import androidx.viewpager.widget.ViewPager
import adapters.TabPagerAdapter
import databinding.MainFileManagerBinding
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity as SearchViewActivity
import app.callbacks.DispatchLambda
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import app.files.vm.StorageFilesFragment as OfficeFilesFragment
import app.helpers.applyEdgeToEdgeInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.language.BaseLanguageActivity
import app.pellato.PellaToFragment
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import prefs.AppPrefs
import app.storage3.StorageFragment
import app.ads.listing.dialogState
import app.ads.listing.bookmarkStore
import app.ads.listing.getStoragePermissionState
import app.ads.listing.logFirebaseEvent
import paywall.ViewLookup

class MainFileManagerActivity : BaseLanguageActivity() {

    init {
        Environment.getExternalStorageDirectory()
        Environment.getExternalStorageDirectory()
    }

    /**
     * Null until a pager branch builds it; the tab-reselect listener reads it with ?. so a
     * reselect before then does nothing.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    lateinit var binding: MainFileManagerBinding

    /**
     * Counts denied results for request codes other than the two handled ones. It only goes from 0
     * to 1, so the first such result is ignored and every later one shows the no-permission panel.
     */
    private var deniedCount = 0
    private var openOthers = false
    private var isFromOtherFiles = false

    /**
     * Stays -1 until the first onResume on Android R or later that finds access granted. It is
     * then set to 2, so the pager is built only once in onResume.
     */
    private var permissionState  = -1
    val permissionRequestCode = 2299

    /**
     * Refreshed in onCreate and on every onResume. The pre-R branch of onResume treats the value
     * "0" as the case that may hide the no-permission panel.
     */
    var storagePermissionState: String = ""
    /**
     * Keeps its initial value until onRequestPermissionsResult sees request code 101. onResume on
     * pre-R devices needs both that code and state "0" before it shows the content.
     */
    var settingsResult = -11111



    private val viewModel: AllStorageFilesVM by viewModels()

    val fileItems: ArrayList<Any> = ArrayList()



    /**
     * Starts as a fresh Job, so onDestroy always has something to cancel even when no load was
     * launched. It is replaced by the IO load job once access is present.
     */
    var job: Job = Job()
        get() {
            return field
        }
        set(value) {
            field = value

        }

    /**
     * Defaults to the other-files placement. onCreate picks the final placement before loading the
     * ad, and onBackPressed shows that same type.
     */
    private var interAdType = AdConfigManager.INTER_AD_OTHERS_FILES_BACK_PRESSED



    /**
     * Passed as the selection arguments, bound in order to the placeholders of selectionQuery. The
     * array has 20 entries, one per "like ?" clause, so adding or removing a type means changing
     * both together. Without % wildcards, each clause matches just that MIME string.
     */
    val mimeTypes = arrayOf(
        "application/pdf",
        "audio/mpeg",
        "audio/mp3",
        "application/vnd.ms-excel",//XLS

        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",//XLSX

        "application/msword",//DOC

        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//DOCX

        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",//DOTX

        "application/msword",//DOT

        "application/vnd.ms-word.template.macroEnabled.12",//DOTM

        "application/vnd.ms-powerpoint",//PPT

        "application/vnd.openxmlformats-officedocument.presentationml.presentation",//PPTX

        "text/plain",//txt

        "image/jpg",
        "image/jpeg",
        "image/png",

        "video/mp4",
        "video/mpeg",
        "video/3gpp",

        "application/vnd.android.package-archive"//APK



    )



    // One "like ?" clause for each entry of mimeTypes
    val selectionQuery = (MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? OR "
            + MediaStore.Files.FileColumns.MIME_TYPE + " like ? ")

    /**
     * Newest-modified files come first in the result handed to the view model.
     */
    private val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
    /**
     * The "external" volume of MediaStore.Files covers every indexed file in shared storage, not
     * just media.
     */
    private val filesUri: Uri = MediaStore.Files.getContentUri("external")


    @RequiresApi(Build.VERSION_CODES.M)
    fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Environment.isExternalStorageManager()
        } else {
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }


    /**
     * Both callbacks passed to showInterAd end in super.onBackPressed, so the screen leaves
     * whichever path the ad takes. The toolbar's navigation button routes through here too.
     */
    override fun onBackPressed() {
        AdsManagerX.showInterAd(this, interAdType, {
            super.onBackPressed()
        }) {
            super.onBackPressed()
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before the layout is inflated. "3", which is also the default,
        // follows the system night mode, and "2" forces dark. Any other value, or null prefs
        // (String?.equals on null is false), gives the light theme.
        if (AppPrefs.prefs?.getString("CurrentTheme", "3").equals("3")) {
            if ((this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                this.setTheme(R.style.DarkTheme)
            } else {
                this.setTheme(R.style.LightTheme)
            }
        } else {
            if (AppPrefs.prefs?.getString("CurrentTheme", "3").equals("2")) {
                this.setTheme(R.style.DarkTheme)
            } else {

                this.setTheme(R.style.LightTheme)
            }
        }
        val rootView = layoutInflater.inflate(R.layout.activity_main_file_manager, null, false)
        // Reports the first view the layout lacks
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Each required view is looked up in the inflated root. A missing one throws a
        // NullPointerException naming its resource, before the binding is built.
        val noPermissionLL = ViewLookup.findChildViewById(R.id.no_permission_LL, rootView) as LinearLayout?
            ?: throw missingView(R.id.no_permission_LL)
        val searchIMG = ViewLookup.findChildViewById(R.id.search_IMG, rootView) as ImageView?
            ?: throw missingView(R.id.search_IMG)
        val tabLayout = ViewLookup.findChildViewById(R.id.tabLayout, rootView) as TabLayout?
            ?: throw missingView(R.id.tabLayout)
        val toolbarActivity = ViewLookup.findChildViewById(R.id.toolbar_Activity, rootView) as Toolbar?
            ?: throw missingView(R.id.toolbar_Activity)
        val toolbarNameTV = ViewLookup.findChildViewById(R.id.toolbar_name_TV, rootView) as TextView?
            ?: throw missingView(R.id.toolbar_name_TV)
        val divider = ViewLookup.findChildViewById(R.id.view, rootView)
            ?: throw missingView(R.id.view)
        val viewPager = ViewLookup.findChildViewById(R.id.viewPager, rootView) as ViewPager?
            ?: throw missingView(R.id.viewPager)
        binding = MainFileManagerBinding(rootView as ConstraintLayout, noPermissionLL, searchIMG, tabLayout,
            toolbarActivity, toolbarNameTV, divider, viewPager, 1)
        // setContentView uses the manually built binding's root. Every later method reads views
        // through binding, so it must be assigned here first.
        setContentView(binding.root)
        binding.root.applyEdgeToEdgeInsets()

        isFromOtherFiles = intent.getBooleanExtra("IS_FROM_OTHER_FILES", false)

        openOthers = intent.getBooleanExtra("OpenOthers", false)
        Log.e("isOpenOthersssss", "" + openOthers)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundleEvent = Bundle()
        bundleEvent.putString("Others", "FileManager")
        firebaseAnalytics.a(bundleEvent, "log_screen_Name")
        Log.e("FirebaseLog", "FileManager")


        // IS_FROM_OTHER_FILES picks the back-press ad placement. Loading it here gives the ad time
        // to be ready by the time back is pressed.
        interAdType = if(isFromOtherFiles) AdConfigManager.INTER_AD_OTHERS_FILES_BACK_PRESSED else AdConfigManager.INTER_AD_DIRECTORIES_BACK_PRESSED

        AdsManagerX.loadInterAd(this, interAdType)
        binding.toolbarActivity.setNavigationOnClickListener {
            onBackPressed()
        }

        storagePermissionState = getStoragePermissionState(this)
        // Without access nothing is loaded and no pager is built here. onResume or
        // onRequestPermissionsResult later reveal the content or the no-permission panel.
        if (hasStoragePermission()) {


            Log.e("PARMASION122222", storagePermissionState)
            // The query runs on Dispatchers.IO so the contentResolver work stays off the main
            // thread. onDestroy cancels this job.
            job = CoroutineScope(Dispatchers.IO).launch {
                viewModel.getAllDocuments(contentResolver, selectionQuery,filesUri,sortOrder, mimeTypes)
            }

            binding.searchIMG.isEnabled = true
            binding.noPermissionLL.visibility = View.GONE
            binding.tabLayout.visibility = View.VISIBLE
            // With "OpenOthers", the pager gets a single PellaToFragment page and the tab
            // strip is hidden.
            if(openOthers){
                logFirebaseEvent(this, "other_files_activity_started", "when user open other files")
                binding.toolbarNameTV.text = getString(R.string.Other_) ?: ""
                binding.tabLayout.visibility = View.GONE

                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment
                // reaches RESUMED. With isSaveFromParentEnabled false, the parent's saved view
                // state is not restored into the pager, whose adapter is rebuilt on each creation
                // anyway.
                pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                pagerAdapter?.addFragment(PellaToFragment(), getString(R.string.Other_) ?: "")

                binding.viewPager.isSaveFromParentEnabled = false
                binding.viewPager.adapter = pagerAdapter
                binding.tabLayout.setupWithViewPager(binding.viewPager)
                binding.viewPager.adapter?.notifyDataSetChanged()

            }else if (!openOthers){
                logFirebaseEvent(this, "directories_activity_started", "when user open Directories Screen")
                binding.toolbarNameTV.text = getString(R.string.Directories) ?: ""
                binding.tabLayout.visibility = View.VISIBLE

                // The Directories view has two tabs, Storage at position 0 and All Document at
                // position 1. offscreenPageLimit 2 keeps both pages alive while the user swipes
                // between them.
                pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                pagerAdapter?.addFragment(StorageFragment(), getString(R.string.Storage) ?: "")
                pagerAdapter?.addFragment(OfficeFilesFragment(), getString(R.string.All_Document) ?: "")

                binding.viewPager.offscreenPageLimit = 2
                binding.viewPager.isSaveFromParentEnabled = false
                binding.viewPager.adapter = pagerAdapter
                binding.tabLayout.setupWithViewPager(binding.viewPager)
                val direction = resources.configuration
                // A layout direction of 1 is right-to-left. Mirroring the pager around the Y axis
                // makes the swipe order follow the reversed tab order.
                if (direction.layoutDirection == 1) {


                    binding.viewPager.rotationY = 180f


                }

            }

        } else {
            Log.e("PARMASION2", storagePermissionState)
        }


        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.view?.isFocusable = false
            }


            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }


            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }


            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }


            // Reselecting the All Document tab asks that OfficeFilesFragment to reload its list.
            // Other tabs ignore a reselect. The !! on the position throws if a null tab is ever
            // passed.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val selectedFragment: Fragment? = pagerAdapter?.instantiateItem(binding.viewPager, tab?.getPosition()!!) as Fragment?
                pagerAdapter?.finishUpdate(binding.viewPager)
                if (selectedFragment is OfficeFilesFragment) {

                    val fragment: OfficeFilesFragment? = selectedFragment
                    fragment?.refreshList()
                }

            }

        })

        binding.searchIMG.setOnClickListener {
            startActivity(Intent(this, SearchViewActivity::class.java))


        }

        // The storage list's hook is assigned last, once the views and the pager exist; the
        // document lists' open hook (bookmarkStore) is taken back in onResume, since a folder
        // screen opened from here sets it for itself and clears it when it closes.
        dialogState = TwoArgCallback(this, 5)


    }


    /**
     * The close event mirrors the open event logged in onCreate. Cancelling the job stops the
     * background document query if it is still running.
     */
    override fun onDestroy() {
        if(openOthers){
            logFirebaseEvent(this, "other_files_activity_close", "when user close other files")
        }else if (!openOthers){
            logFirebaseEvent(this, "directories_activity_close", "when user close Directories Screen")
        }
        job.cancel()
        // The shared hooks are cleared only while they still hold this screen's callbacks.
        if ((dialogState as? TwoArgCallback)?.receiver === this) dialogState = null
        if ((bookmarkStore as? DispatchLambda)?.receiver === this) bookmarkStore = null
        super.onDestroy()


    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. A grant reveals the content and, when no pager
        // was built yet, starts the load and builds the pages here.
        if (requestCode == permissionRequestCode) {


            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("value","Permission Granted, Now you can use local drive .")
                binding.searchIMG.isEnabled = true
                binding.noPermissionLL.visibility = View.GONE
                binding.tabLayout.visibility = View.VISIBLE
                if (pagerAdapter == null) {
                    job = CoroutineScope(Dispatchers.IO).launch {
                        viewModel.getAllDocuments(contentResolver, selectionQuery,filesUri,sortOrder, mimeTypes)
                    }
                    pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                    if(openOthers){
                        binding.toolbarNameTV.text = getString(R.string.Other_) ?: ""
                        binding.tabLayout.visibility = View.GONE
                        pagerAdapter?.addFragment(PellaToFragment(), getString(R.string.Other_) ?: "")
                    }else{
                        binding.toolbarNameTV.text = getString(R.string.Directories) ?: ""
                        pagerAdapter?.addFragment(StorageFragment(), getString(R.string.Storage) ?: "")
                        pagerAdapter?.addFragment(OfficeFilesFragment(), getString(R.string.All_Document) ?: "")
                        binding.viewPager.offscreenPageLimit = 2
                        if (resources.configuration.layoutDirection == 1) {
                            binding.viewPager.rotationY = 180f
                        }
                    }
                    binding.viewPager.isSaveFromParentEnabled = false
                    binding.viewPager.adapter = pagerAdapter
                    binding.tabLayout.setupWithViewPager(binding.viewPager)
                }



            }
        }else if(requestCode == 101){
            settingsResult = 101
            Log.e("SETTing", "Back From Setting")


        }else {
            Log.e("value2", "Permission Denied, You cannot use local drive .")
            if(deniedCount == 0){
                deniedCount +=1

            }else if(deniedCount == 1){
                binding.searchIMG.isEnabled = false
                binding.noPermissionLL.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
                Log.e("value3","Gige Custom Permsiion")
            }

        }


    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        bookmarkStore = DispatchLambda(this, 14)
        storagePermissionState = getStoragePermissionState(this)
        Log.e("STATTTUS_MMResume", storagePermissionState)
        Log.e("STATTTUS_MMResume", permissionRequestCode.toString())
        // On R and later, access is re-checked on every resume, because all-files access is
        // granted outside the app and the user returns here afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!hasStoragePermission()) {

                binding.noPermissionLL.visibility = View.VISIBLE
                binding.searchIMG.isEnabled = false


            } else {

                // Runs once per activity instance. It repeats the onCreate visibility and pager
                // setup, but here the Other layout also hides the search button.
                if (permissionState == -1) {
                    if (pagerAdapter == null) {
                        job = CoroutineScope(Dispatchers.IO).launch {
                            viewModel.getAllDocuments(contentResolver, selectionQuery,filesUri,sortOrder, mimeTypes)
                        }
                    }
                    binding.searchIMG.isEnabled = true
                    binding.noPermissionLL.visibility = View.GONE
                    binding.tabLayout.visibility = View.VISIBLE
                    permissionState = 2
                    Log.e("PARMASION3", storagePermissionState)

                    if(openOthers){
                        binding.toolbarNameTV.text = getString(R.string.Other_) ?: ""
                        binding.tabLayout.visibility = View.GONE
                        binding.searchIMG.visibility = View.GONE
                        pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                        pagerAdapter?.addFragment(PellaToFragment(), getString(R.string.Other_) ?: "")
                        binding.viewPager.isSaveFromParentEnabled = false
                        binding.viewPager.adapter = pagerAdapter
                        binding.tabLayout.setupWithViewPager(binding.viewPager)

                    }else if (!openOthers){
                        binding.toolbarNameTV.text = getString(R.string.Directories) ?: ""
                        binding.tabLayout.visibility = View.VISIBLE
                        pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                        pagerAdapter?.addFragment(StorageFragment(), getString(R.string.Storage) ?: "")
                        pagerAdapter?.addFragment(OfficeFilesFragment(), getString(R.string.All_Document) ?: "")

                        binding.viewPager.offscreenPageLimit = 2
                        binding.viewPager.isSaveFromParentEnabled = false
                        binding.viewPager.adapter = pagerAdapter
                        binding.tabLayout.setupWithViewPager(binding.viewPager)
                        val direction = resources.configuration
                        // Same mirroring as in onCreate, so right-to-left layouts swipe in the
                        // reversed tab order.
                        if (direction.layoutDirection == 1) {


                            binding.viewPager.rotationY = 180f


                        }
                    }


                }


            }

        } else {
            // Before R, the content is shown only when both a 101 result has arrived and the state
            // string is "0". Any other non-"0" state shows the no-permission panel. State "0"
            // without a 101 result leaves the views unchanged.
            if (settingsResult == 101 && storagePermissionState == "0") {
                binding.searchIMG.isEnabled = true
                binding.noPermissionLL.visibility = View.GONE
                binding.tabLayout.visibility = View.VISIBLE
                Log.e("STATTTUS6", storagePermissionState)

            } else if (storagePermissionState != "0") {

                binding.noPermissionLL.visibility = View.VISIBLE
                binding.searchIMG.isEnabled = false

            }
        }


    }


    companion object {
        const val START_INDEX = 0
    }


}
