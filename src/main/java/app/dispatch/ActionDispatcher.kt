/*
 * Routes several unrelated callbacks through one class: every instance serves a single role, fixed
 * when it is built, and keeps the object that role works on in target. Each method casts target to
 * the type it needs without checking, so calling a method on an instance built for another role
 * throws ClassCastException. The roles are bottom-navigation tab switching, billing connection and
 * purchase, and the PDF viewer's load-complete callback. (Roles that copied library internals —
 * fling decay, springs, PDF object parsing, JSON writing, shortcut copying, menu, swipe and pager
 * accessibility, billing proxy results, ad events — and the native office viewer's callbacks are
 * not kept: they compile only inside those libraries or with that viewer.)
 */
package app.dispatch

import android.app.Activity
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import app.billing6.GoogleBillingService as BillingService
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.utility.TinyDB
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLoadCompleteListener
import kotlinx.coroutines.cancel
import app.ads.listing.AppState
import app.util.FilterType
import events.JxlMediaHandler
import home.HomeNavigationListener
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object each variant works on.
 */
class ActionDispatcher : OnLoadCompleteListener {

    /**
     * Set once by a constructor: 29 for the billing constructor, or the caller's value. No method
     * reads it; the constructor that stored target decides which methods fit.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and nullable; every reader casts it with a plain as, so a null or mismatched value
     * fails at the cast. requireBillingClient is the one reader that turns null into a
     * RuntimeException with a message.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores both values unchanged with no checks, so the caller must pair kind with a target that
     * the methods it will call can cast.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Returns true for an unknown item id, and false after handling home, recent, favorite or
     * tools, or when no listener is set.
     */
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The bottom navigation calls this through MainActivity's HomeNavigationListener (the
        // target), after it has filtered out reselection of the current tab.
        val selectedListener = target
        if (selectedListener != null) {
            val mainActivity = (selectedListener as HomeNavigationListener).activity
            Log.e("BottomNav->", mainActivity.binding.bottomNavigation.selectedItemId.toString())
            Log.d("TAG", "loadShowNativeAd: setOnItemSelectedListener")

            val id = item.itemId
            // The home, recent and favorite branches do the same steps and differ only in the
            // logged event, the FileFilter stored in AppState.filterScope and the native ad
            // placement constant.
            if (id == R.id.navigation_home) {
                mainActivity.isToolsSelected = false
                JxlMediaHandler.logEvent(mainActivity, "main_activity_home", "when user press Home tab")
                AppState.filterScope = FilterType.All

                mainActivity.binding.headerLayout.visibility = View.VISIBLE
                mainActivity.binding.tabLayout.visibility = View.VISIBLE
                mainActivity.binding.sortLayout.visibility = View.VISIBLE
                // The ad container is visible only when native ads are enabled and the stored
                // "is_premium" flag is false; a missing flag reads as false, so the ad shows.
                if (mainActivity.isNativeAdEnabled) {
                    if (TinyDB.getInstance(mainActivity).getBoolean("is_premium", false)) {
                        mainActivity.binding.nativeAdContainer.visibility = View.GONE
                    } else {
                        mainActivity.binding.nativeAdContainer.visibility = View.VISIBLE
                    }
                } else {
                    mainActivity.binding.nativeAdContainer.visibility = View.GONE
                }

                // The ad load is requested even when the container was just hidden.
                mainActivity.loadNativeAd(AdConfigManager.NATIVE_AD_MAIN)
                mainActivity.binding.toolsContainer.visibility = View.GONE
                mainActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                // Pages 0 to 5 each map to one refresh callback on JxlMediaHandler. A set callback
                // is invoked and false is returned at once; a null callback or a page outside 0 to
                // 5 falls through to the same false at the end.
                when (mainActivity.binding.viewPager.getCurrentItem()) {
                    0 -> {
                        val function0 = JxlMediaHandler.firstPageRefresh
                        if (function0 != null) {
                            function0.invoke()
                            return false
                        }
                    }
                    1 -> {
                        val function02 = JxlMediaHandler.secondPageRefresh
                        if (function02 != null) {
                            function02.invoke()
                            return false
                        }
                    }
                    2 -> {
                        val function03 = JxlMediaHandler.thirdPageRefresh
                        if (function03 != null) {
                            function03.invoke()
                            return false
                        }
                    }
                    3 -> {
                        val function04 = JxlMediaHandler.fourthPageRefresh
                        if (function04 != null) {
                            function04.invoke()
                            return false
                        }
                    }
                    4 -> {
                        val function05 = JxlMediaHandler.fifthPageRefresh
                        if (function05 != null) {
                            function05.invoke()
                            return false
                        }
                    }
                    5 -> {
                        val function06 = JxlMediaHandler.sixthPageRefresh
                        if (function06 != null) {
                            function06.invoke()
                            return false
                        }
                    }
                }
            } else if (id == R.id.navigation_recent) {
                mainActivity.isToolsSelected = false
                JxlMediaHandler.logEvent(mainActivity, "main_activity_recent", "when user press recent tab")
                AppState.filterScope = FilterType.Recent
                mainActivity.binding.headerLayout.visibility = View.VISIBLE
                mainActivity.binding.tabLayout.visibility = View.VISIBLE
                mainActivity.binding.sortLayout.visibility = View.VISIBLE
                if (mainActivity.isNativeAdEnabled) {
                    if (TinyDB.getInstance(mainActivity).getBoolean("is_premium", false)) {
                        mainActivity.binding.nativeAdContainer.visibility = View.GONE
                    } else {
                        mainActivity.binding.nativeAdContainer.visibility = View.VISIBLE
                    }
                } else {
                    mainActivity.binding.nativeAdContainer.visibility = View.GONE
                }

                mainActivity.loadNativeAd(AdConfigManager.NATIVE_AD_RECENT)
                mainActivity.binding.toolsContainer.visibility = View.GONE
                mainActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                when (mainActivity.binding.viewPager.getCurrentItem()) {
                    0 -> {
                        val function07 = JxlMediaHandler.firstPageRefresh
                        if (function07 != null) {
                            function07.invoke()
                            return false
                        }
                    }
                    1 -> {
                        val function08 = JxlMediaHandler.secondPageRefresh
                        if (function08 != null) {
                            function08.invoke()
                            return false
                        }
                    }
                    2 -> {
                        val function09 = JxlMediaHandler.thirdPageRefresh
                        if (function09 != null) {
                            function09.invoke()
                            return false
                        }
                    }
                    3 -> {
                        val function010 = JxlMediaHandler.fourthPageRefresh
                        if (function010 != null) {
                            function010.invoke()
                            return false
                        }
                    }
                    4 -> {
                        val function011 = JxlMediaHandler.fifthPageRefresh
                        if (function011 != null) {
                            function011.invoke()
                            return false
                        }
                    }
                    5 -> {
                        val function012 = JxlMediaHandler.sixthPageRefresh
                        if (function012 != null) {
                            function012.invoke()
                            return false
                        }
                    }
                }
            } else if (id == R.id.navigation_favorite) {
                mainActivity.isToolsSelected = false
                JxlMediaHandler.logEvent(mainActivity, "main_activity_favorite", "when user press recent tab")
                AppState.filterScope = FilterType.Favorite
                mainActivity.binding.headerLayout.visibility = View.VISIBLE
                mainActivity.binding.tabLayout.visibility = View.VISIBLE
                mainActivity.binding.sortLayout.visibility = View.VISIBLE
                if (mainActivity.isNativeAdEnabled) {
                    if (TinyDB.getInstance(mainActivity).getBoolean("is_premium", false)) {
                        mainActivity.binding.nativeAdContainer.visibility = View.GONE
                    } else {
                        mainActivity.binding.nativeAdContainer.visibility = View.VISIBLE
                    }
                } else {
                    mainActivity.binding.nativeAdContainer.visibility = View.GONE
                }

                mainActivity.loadNativeAd(AdConfigManager.NATIVE_AD_FAVOURITE)
                mainActivity.binding.toolsContainer.visibility = View.GONE
                mainActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                when (mainActivity.binding.viewPager.getCurrentItem()) {
                    0 -> {
                        val function013 = JxlMediaHandler.firstPageRefresh
                        if (function013 != null) {
                            function013.invoke()
                            return false
                        }
                    }

                    1 -> {
                        val function014 = JxlMediaHandler.secondPageRefresh
                        if (function014 != null) {
                            function014.invoke()
                            return false
                        }
                    }

                    2 -> {
                        val function015 = JxlMediaHandler.thirdPageRefresh
                        if (function015 != null) {
                            function015.invoke()
                            return false
                        }
                    }

                    3 -> {
                        val function016 = JxlMediaHandler.fourthPageRefresh
                        if (function016 != null) {
                            function016.invoke()
                            return false
                        }
                    }

                    4 -> {
                        val function017 = JxlMediaHandler.fifthPageRefresh
                        if (function017 != null) {
                            function017.invoke()
                            return false
                        }
                    }

                    5 -> {
                        val function018 = JxlMediaHandler.sixthPageRefresh
                        if (function018 != null) {
                            function018.invoke()
                            return false
                        }
                    }
                }
            } else {
                // Tools hides the header, tabs, sort bar and ad container regardless of premium
                // state, shows the tools container, and places toolsFragment into
                // fragmentContainer through a new transaction before returning false.
                if (id == R.id.navigation_tools) {
                    mainActivity.isToolsSelected = true

                    JxlMediaHandler.logEvent(mainActivity, "main_activity_tool", "when user press tools tab")
                    AppState.filterScope = FilterType.Tools
                    mainActivity.binding.headerLayout.visibility = View.GONE
                    mainActivity.binding.tabLayout.visibility = View.GONE
                    mainActivity.binding.sortLayout.visibility = View.GONE
                    mainActivity.binding.nativeAdContainer.visibility = View.GONE
                    mainActivity.binding.toolsContainer.visibility = View.VISIBLE
                    val toolsFragment = mainActivity.toolsFragment
                    val supportFragmentManager = mainActivity.supportFragmentManager
                    val transaction =
                        supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, toolsFragment)
                    transaction.commit()
                    return false
                }

                // Any other menu id is accepted without touching the activity's state.
                return true
            }
        }
        // Reached after the home, recent or favorite branches and when no selected listener is
        // set.
        return false
    }

    /**
     * Throws through requireBillingClient when no BillingService is stored. The service scope is
     * cancelled before the connection is ended, and both caches are left empty.
     */
    fun disconnectBilling() {
        val service = requireBillingClient()

        service.scope.cancel(null)

        service.mBillingClient.endConnection()

        service.purchaseCache.clear()
        service.productCache.clear()
    }

    /**
     * Converts a missing BillingService into a RuntimeException; every billing method goes through
     * here first.
     */
    fun requireBillingClient(): BillingService {
        return (target as BillingService?)
            ?: throw RuntimeException("Call IapConnector to initialize billing service")
    }

    /**
     * When canPurchase rejects the sku, the failure callback runs before the error is logged and
     * no flow starts. Otherwise the flow always uses the "subs" type, whatever the sku.
     */
    fun launchPurchase(activity: Activity, sku: String, failure: () -> Any?) {
        val billingClient = requireBillingClient()
        if (!billingClient.canPurchase(sku)) {
            failure.invoke()
            billingClient.logError("buy. Google billing service is not ready yet.")
            return
        }

        val billingType = "subs"
        billingClient.launchBillingFlow(activity, sku, billingType)
    }

    /**
     * Stores the page count on the viewer and then dismisses its popup_Dia dialog.
     */
    override fun loadComplete(nbPages: Int) {
        Log.e("PDF_TotalPages:", nbPages.toString())
        val pdfViewerActivity = target as PDFViewerActivity
        pdfViewerActivity.pageCount = nbPages
        val dialog = pdfViewerActivity.popup_Dia
        dialog.dismiss()
    }

    /**
     * Billing constructor, kind 29. It prefers the application context so the service does not
     * keep the activity, and falls back to the activity when that is null.
     */
    constructor(activity: AppCompatActivity, productIds: List<String>, subscriptionIds: List<String>) {
        kind = 29
        val emptyItems = emptyList<String>()
        val applicationContext = activity.applicationContext
        val context = applicationContext ?: activity
        target = BillingService(context, emptyItems, productIds, subscriptionIds)
        val service = requireBillingClient()
        // The service is both the connection listener and the startConnection callback. The client
        // is stored on the service before the connection starts.
        val builder = BillingClient.newBuilder(service.context)
        builder.setListener(service)
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        val client = builder.build()
        service.mBillingClient = client
        client.startConnection(service)
        // isStarted is set as soon as startConnection is called, without waiting for the
        // connection result.
        requireBillingClient().isStarted = true
    }

    /**
     * Generic constructor. Kind 8 and kind 15 leave target null, 14 gets an empty HashSet, 26 an
     * empty ConcurrentHashMap with initial capacity 16, and every other kind the result of a_2.m
     * for the main looper.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> target = null
            14 -> target = HashSet<Any>()
            15 -> {
            }
            26 -> target = ConcurrentHashMap<Any, Any>(16)
            else -> target = android.support.v4.media.session.a_2.m(Looper.getMainLooper())
        }
    }

}
