/*
 * Routes many unrelated callbacks through one class: every instance serves a single role, fixed
 * when it is built, and keeps the object that role works on in target. Each method casts target to
 * the type it needs without checking, so calling a method on an instance built for another role
 * throws ClassCastException. Only onViewAction branches on kind itself; the other methods rely on
 * which constructor stored target. The roles include bottom-navigation tab switching, billing
 * connection and purchase, fling decay, PDF object parsing, JSON writing, shortcut copying,
 * document viewer callbacks and ad event forwarding.
 */
package app.dispatch

import accessibility.ViewCommand
import actionbar.ToolbarActionController
import android.app.Activity
import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import billing.BillingService
import billingapi.ConnectionBuilder
import billingapi.PendingPurchasesOptions
import app.delegate.Action
import callback.ProgressCallback
import checks.Require
import collections.EmptyItems
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.utility.TinyDB
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLoadCompleteListener
import compat.Api28Calls
import contextual.ContextService
import core.AnimationConfig
import core.AnimationSpecLookup
import core.AnimationStates
import core.DecayConfig
import core.PdfTokens
import core.SpringConfig
import kotlinx.coroutines.cancel
import creation.Creator
import app.ads.listing.AppState
import app.util.FilterType
import events.JxlMediaHandler
import files.FileUtils
import fling.FlingAnimation
import fling.FlingAnimations
import fling.FlingContinuation
import fling.FlingResult
import home.HomeNavigationListener
import inject.InstanceHolder
import inject.InstanceProvider
import kinds.TypeDescriptor
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import json.JsonOutput
import json.JsonSettings
import keys.CacheKey
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import locus.LocusIds
import locus.LocusKey
import mediation.NativeAdAdapter
import menu.MenuCallback
import menu.OptionsMenu
import navigation.NavigationBar
import app.office.LayoutException
import app.office.OfficeDocumentView
import app.office.OfficeLayoutMarker
import office.OpenFailureListener
import office.ScaleChangeListener
import pager.PageAccessibilityHelper
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import app.editor.input.PdfArray
import app.editor.input.PdfDict
import app.editor.input.PdfInteger
import app.editor.input.PdfKey
import pdfparse.PdfName
import pdfparse.PdfNumber
import app.editor.input.PdfObject
import pdfparse.PdfParser
import people.PersonData
import result.ActivityResultData
import result.ResultCallback
import screens.BaseActivity
import scroll.ScrollingScope
import service.ServiceComponent
import service.ServiceModule
import shortcuts.ShortcutData
import shortcuts.ShortcutInfoReader
import shortcuts.ShortcutKeys
import source.SourceProvider
import support.Dependency
import text.Messages
import toolbar.MenuItemClickListener
import units.ScreenDensity
import office.viewer.FitMode
import viewer.ScalableOfficeView
import office.viewer.SheetPresenter
import wiring.FactoryArgs

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object each variant works on.
 */
class ActionDispatcher : AnimationSpecLookup, MenuCallback, ResultCallback, InstanceProvider, FlingAnimation,
    Creator, ViewCommand, OpenFailureListener, ScaleChangeListener, BiddingTokenCallback, MenuItemClickListener,
    PAGNativeAdInteractionListener, OnLoadCompleteListener {

    /**
     * Set once by a constructor: 0 for the density constructor, 2 for the spring constructor, 12
     * for the shortcut constructor, 29 for the billing constructor, or the caller's value.
     * onViewAction is the only method that reads it, treating 18 as one case and every other value
     * as the pager case.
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

    override fun onViewAction(v: View): Boolean = when (this.kind) {
        // Kind 18 expects a SwipeDismissBehavior target. The view is moved and hidden only when
        // w(v) returns true, and that same value becomes the result.
        18 -> {
            val obj = this.target as SwipeDismissBehavior<*>
            val z = obj.w(v)
            if (z) {
                // A layoutDirection of 1 is right-to-left. For a view 300 px wide, e of 0 in
                // right-to-left or e of 1 in left-to-right gives an offset of -300; any other
                // pairing gives +300.
                val z6 = v.layoutDirection == 1
                val i6 = obj.e
                val i62 = if ((i6 == 0 && z6) || (i6 == 1 && !z6)) {
                    -v.width
                } else {
                    v.width
                }

                v.offsetLeftAndRight(i62)
                // Fully transparent after being shifted one width aside, then the b listener, when
                // set, gets onDismiss with the same view.
                v.alpha = 0.0f
                val g6 = obj.b
                g6?.onDismiss(v)
            }
            z
        }

        else -> {
            // Any kind other than 18: v must be a ViewPager2 and target a PageAccessibilityHelper.
            // The next index comes from v's current item (item 2 gives 3), but c is called on
            // helper.viewPager, and only when its r flag is true; the result is true either way.
            val viewPager2 = v as ViewPager2
            val helper = this.target as PageAccessibilityHelper
            val currentItem = viewPager2.getCurrentItem() + 1
            val pager = helper.viewPager as ViewPager2
            if (pager.r) {
                pager.c(currentItem, true)
            }
            true
        }
    }

    /**
     * Impression and click events are passed to the adapter's adCallback and silently dropped
     * while it is null.
     */
    override fun onAdShowed() {
        ((this.target as NativeAdAdapter).adCallback)?.reportAdImpression()
    }

    override fun onAdClicked() {
        ((this.target as NativeAdAdapter).adCallback)?.reportAdClicked()
    }

    override fun onAdDismissed() {
        // Unused
    }

    /**
     * Returns true for a reselect with a listener present or for an unknown item id, and false
     * after handling home, recent, favorite or tools, or when no selected listener is set.
     */
    override fun onNavigationItemSelected(menu: OptionsMenu, item: MenuItem): Boolean {
        val bottomNavigationView: NavigationBar = target as BottomNavigationView
        // Reselecting the current tab while a reselect listener exists returns true at once, so
        // none of the tab setup or page refresh below runs.
        if (bottomNavigationView.reselectedListener != null && item.itemId == bottomNavigationView.selectedItemId) {
            bottomNavigationView.reselectedListener as com.google.gson.internal.a_2
            return true
        }
        // With no selected listener nothing changes and the method falls through to return false.
        val selectedListener = bottomNavigationView.selectedListener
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
                mainActivity.supportFragmentManager.S(-1, 1)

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
                mainActivity.supportFragmentManager.S(-1, 1)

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
                mainActivity.supportFragmentManager.S(-1, 1)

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
                        androidx.fragment.app.a_2(supportFragmentManager)
                    transaction.e(toolsFragment, R.id.fragmentContainer)
                    transaction.h(false, true)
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

    override fun onPanelClosed(menu: OptionsMenu) {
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
     * The token goes straight to SignalCallbacks.onSuccess, a null token included.
     */
    override fun onBiddingTokenCollected(str: String?) {
        (target as SignalCallbacks).onSuccess(str)
    }

    /**
     * The response code is field a of what zzc.zzi returns for the result intent. The receiver k,
     * when present, gets that code and the intent's extras (null when there is no intent).
     */
    override fun onActivityResult(result: Any?) {
        val billingActivity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResultData
        val intent = activityResult.data
        val responseCode = zzc.zzi(intent, "ProxyBillingActivityV2").a
        val receiver = billingActivity.k
        if (receiver != null) {
            receiver.send(responseCode, intent?.extras)
        }
        val resultCode = activityResult.resultCode
        // A result code of -1 is Activity.RESULT_OK; anything else, or a nonzero response code, is
        // logged through zzn. The proxy activity finishes in every case.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "Billing program info dialog finished with resultCode $resultCode and billing's responseCode: $responseCode"
            )
        }
        billingActivity.finish()
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Forwarded with feature id 0; the window callback's answer becomes the click result.
        return (target as ToolbarActionController).windowCallback.onMenuItemSelected(0, menuItem)
    }

    /**
     * Decays from an initial state built by AnimationStates.create(28, 0.0f, targetOffset) using
     * the DecayConfig in target. The velocity and progress callback are passed through unchanged.
     */
    override fun runAnimation(
        scope: ScrollingScope,
        velocity: Float,
        targetOffset: Float,
        onProgress: ProgressCallback,
        continuation: FlingContinuation
    ): Any? {
        val result = FlingAnimations.animateDecay(
            scope,
            velocity,
            AnimationStates.create(28, 0.0f, targetOffset),
            target as DecayConfig,
            onProgress,
            continuation
        )
        // COROUTINE_SUSPENDED must be returned unchanged so the suspended call can resume later;
        // any other value is the finished FlingResult.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as FlingResult
    }

    /**
     * Two-level lookup in a map keyed first by descriptor, then by the nullable key. The result is
     * null when either level is missing, so a missing entry and a stored null look the same.
     */
    fun getCachedValue(descriptor: TypeDescriptor, layoutId: CacheKey?): Any? =
        (target as ConcurrentHashMap<TypeDescriptor, Map<CacheKey?, Any?>>)[descriptor]?.get(layoutId)

    /**
     * The seven FactoryArgs slots are passed by position; a slot holding the wrong type throws
     * ClassCastException here, not when the component is used.
     */
    override fun buildSettings(): Any {
        val settings = this.target as FactoryArgs

        return ServiceComponent(
            settings.first as SourceProvider,
            settings.second as SourceProvider,
            settings.third as SourceProvider,
            settings.fourth as SourceProvider,
            settings.fifth as ServiceModule,
            settings.sixth as ServiceModule,
            settings.seventh as Dependency
        )
    }

    /**
     * The argument is ignored; every call returns the same SpringConfig that the spring
     * constructor stored.
     */
    override fun get(p4: Int): AnimationConfig {
        return this.target as SpringConfig
    }

    /**
     * Builds a new ContextService on every call around the InstanceHolder's current instance,
     * which must be a Context.
     */
    override fun get(): Any {
        val context = (target as InstanceHolder).instance as Context
        return ContextService(context)
    }

    /**
     * The four JsonSettings values are handed to JsonOutput in order. finish and then flush must
     * run before toString so buffered output reaches the StringWriter.
     */
    fun toJson(src: Any?): String {
        val stringWriter = StringWriter()
        try {
            val settings = this.target as JsonSettings
            val jsonWriter = JsonOutput(stringWriter, settings.first, settings.second, settings.third, settings.fourth)
            jsonWriter.writeValue(src)
            jsonWriter.finish()
            jsonWriter.writer.flush()
        } catch (p0: IOException) {
            // writing into memory; failures leave the partial output
        }
        return stringWriter.toString()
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
    fun launchPurchase(activity: Activity, sku: String, failure: Action) {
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
     * A LayoutException is logged as a cancelled password prompt and ends here, with no toast.
     */
    override fun showOpenError(view: OfficeDocumentView, error: Throwable) {
        val appActivity = target as AppActivity
        Log.e("AppActivity", "open failed", error)
        if (error is LayoutException) {
            JxlMediaHandler.logEvent(
                appActivity,
                "docs_library_password_cancelled",
                "password prompt cancelled in docs viewer"
            )
            return
        }
        // Other failures log the error's simple class name and the file extension. A null filePath
        // becomes an empty path, and Locale.ROOT keeps the lowercasing the same on every device
        // locale, so a path ending in ".DOCX" logs the value FileUtils.extension gives for it,
        // lower-cased.
        val simpleName = error::class.java.simpleName
        val path = appActivity.filePath ?: ""
        JxlMediaHandler.logEvent(
            appActivity,
            "docs_library_open_failed",
            "docs viewer could not open the file",
            simpleName,
            FileUtils.extension(File(path)).lowercase(Locale.ROOT)
        )
        Toast.makeText(appActivity, R.string.file_Invalid, Toast.LENGTH_SHORT).show()
    }

    /**
     * sheetView is not read. The given width becomes the scale with FitMode.FREE, and nothing
     * happens while officeView is null.
     */
    override fun applyScale(sheetView: OfficeLayoutMarker, width: Float) {
        val officeView = (target as SheetPresenter).officeView
        if (officeView != null) {
            (officeView as ScalableOfficeView).setScale(width, FitMode.FREE)
        }
    }

    /**
     * Reads tokens until one produces an object and returns it, recursing for dictionary values
     * and array elements. It returns null only when the tokens run out before any object starts.
     * Token type 4 is skipped both here and inside dictionaries.
     */
    @Throws(IOException::class)
    fun parseObject(): PdfObject? {
        val parser = target as PdfParser
        while (parser.nextToken()) {
            val tokenType = parser.tokenType
            if (tokenType == 4) continue
            // PdfTokens.ordinal turns the raw token type into the case index used below.
            when (PdfTokens.ordinal(tokenType)) {
                0 -> return PdfInteger(parser.stringValue)
                1 -> {
                    val name = PdfName(parser.stringValue, null)
                    name.hexWriting = parser.hexString
                    return name
                }
                2 -> return PdfKey(parser.stringValue, false)
                // Case 6 reads key and value pairs until a token of type 8, which returns the
                // finished dictionary. Reaching the end of the tokens first throws
                // "unexpected.end.of.file".
                6 -> {
                    val dict = PdfDict()
                    while (parser.nextToken()) {
                        if (parser.tokenType == 4) continue
                        val next = parser.tokenType
                        if (next == 8) return dict
                        // A type 10 token whose text is "def" is skipped; any other token that is
                        // not type 3 cannot be a key and throws.
                        if (next == 10 && "def" == parser.stringValue) continue
                        if (parser.tokenType != 3) {
                            throw IOException(Messages.compose("dictionary.key.1.is.not.a.name", parser.stringValue))
                        }
                        val key = PdfKey(parser.stringValue, false)
                        // The value is parsed recursively. If the input ends during that call it
                        // returns null and the !! throws NullPointerException rather than
                        // IOException.
                        val value = parseObject()
                        // Tokens that reach the else branch are wrapped with their negated
                        // ordinal, so negating type here gives the ordinal back. A value with
                        // ordinal 7 or 5 throws instead of being stored.
                        val type = -value!!.type
                        if (type == 7) {
                            throw IOException(Messages.compose("unexpected.gt.gt"))
                        }
                        if (type == 5) {
                            throw IOException(Messages.compose("unexpected.close.bracket"))
                        }
                        dict.put(key, value)
                    }
                    throw IOException(Messages.compose("unexpected.end.of.file"))
                }
                // Case 4 collects elements until one whose negated type is 5, which closes the
                // array and is not added. A negated type of 7 throws, and every other object,
                // nested ones included, is appended in order.
                4 -> {
                    val array = PdfArray()
                    while (true) {
                        val element = parseObject()
                        val type = -element!!.type
                        if (type == 5) {
                            return array
                        }
                        if (type == 7) {
                            throw IOException(Messages.compose("unexpected.gt.gt"))
                        }
                        array.add(element)
                    }
                }
                // Case 9 is wrapped with 200; every remaining case uses the negated ordinal, which
                // the dictionary and array loops rely on.
                9 -> return PdfNumber(200, parser.stringValue)
                else -> return PdfNumber(-PdfTokens.ordinal(tokenType), parser.stringValue)
            }
        }
        return null
    }

    /**
     * Billing constructor, kind 29. It prefers the application context so the service does not
     * keep the activity, and falls back to the activity when that is null.
     */
    constructor(activity: BaseActivity, productIds: List<String>, subscriptionIds: List<String>) {
        kind = 29
        val emptyItems = EmptyItems.INSTANCE
        val applicationContext = activity.applicationContext
        val context = applicationContext ?: activity
        target = BillingService(context, emptyItems, productIds, subscriptionIds)
        val service = requireBillingClient()
        // The service is both the connection listener and the startConnection callback. The client
        // is stored on the service before the connection starts.
        val builder = ConnectionBuilder(service.context)
        builder.listener = service
        builder.pendingPurchases = PendingPurchasesOptions(false)
        val client = builder.build()
        service.mBillingClient = client
        client.startConnection(service)
        // isStarted is set as soon as startConnection is called, without waiting for the
        // connection result.
        requireBillingClient().isStarted = true
    }

    /**
     * Fling constructor, kind 0. The density scales the deceleration coefficient: a density of 2.0
     * gives 2.0 × 386.0878 × 160 × 0.84 ≈ 103,780.
     */
    constructor(screen: ScreenDensity) {
        kind = 0
        val friction = FlingDefaults.friction
        val calculator = DecayCalculator(0)
        calculator.friction = friction
        val density = screen.density
        // deceleration coefficient scaled by the screen density
        calculator.physicalCoefficient = density * 386.0878f * 160.0f * 0.84f
        target = calculator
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

    /**
     * Shortcut constructor, kind 12. It copies fields from the platform ShortcutInfo into a new
     * ShortcutData held in target.
     */
    constructor(context: androidx.fragment.app.n0_2, info: ShortcutInfo) {
        kind = 12
        val data = ShortcutData()
        target = data
        data.context = context
        data.id = info.id
        ShortcutInfoReader.readPackage(info)
        val intents = info.intents
        // Arrays.copyOf gives the data its own array, so later changes to the array read from info
        // do not reach it.
        data.intents = Arrays.copyOf(intents, intents.size)
        data.activity = info.activity
        data.shortLabel = info.shortLabel
        data.longLabel = info.longLabel
        data.disabledMessage = info.disabledMessage
        // On API 28 and above the disabled reason is read through Api28Calls; below that the
        // enabled flag is read instead.
        if (Build.VERSION.SDK_INT >= 28) {
            Api28Calls.readDisabledReason(info)
        } else {
            ShortcutInfoReader.readEnabled(info)
        }
        data.categories = info.categories
        val extras = info.extras
        var locusKey: LocusKey? = null
        val persons: Array<PersonData?>?
        if (extras != null && extras.containsKey("extraPersonCount")) {
            val count = extras.getInt("extraPersonCount")
            persons = arrayOfNulls(count)
            for (index in 0 until count) {
                val next = index + 1
                val personBundle = extras.getPersistableBundle("extraPerson_$next")
                val name = personBundle.getString("name")
                val uri = personBundle.getString("uri")
                val key = personBundle.getString("key")
                val isBot = personBundle.getBoolean("isBot")
                val isImportant = personBundle.getBoolean("isImportant")
                val person = PersonData()
                person.name = name
                person.icon = null
                person.uri = uri
                person.key = key
                person.isBot = isBot
                person.isImportant = isImportant
                persons[index] = person
            }
        } else {
            persons = null
        }
        data.persons = persons
        ShortcutInfoReader.readUser(info)
        ShortcutInfoReader.readLastChanged(info)
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            com.mbridge.msdk.activity.a_2.s(info)
        }
        ShortcutInfoReader.readDynamic(info)
        ShortcutInfoReader.readPinned(info)
        ShortcutInfoReader.readDeclaredInManifest(info)
        ShortcutInfoReader.readImmutable(info)
        ShortcutInfoReader.readEnabled(info)
        ShortcutKeys.readKeyFieldsOnly(info)
        val shortcut = target as ShortcutData
        // On API 29 and above the locus id comes from info.locusId, and an empty id throws
        // IllegalArgumentException. Older versions read the "extraLocusId" string from extras; a
        // missing value leaves locusId null.
        if (sdkInt >= 29) {
            if (info.locusId != null) {
                val locusId = info.locusId
                Require.notNull(locusId, "locusId cannot be null")
                val locusValue = LocusIds.idOf(locusId)
                if (TextUtils.isEmpty(locusValue)) {
                    throw IllegalArgumentException("id cannot be empty")
                }
                locusKey = LocusKey(locusValue)
            }
        } else {
            val extras1 = info.extras
            if (extras1 != null) {
                val string = extras1.getString("extraLocusId")
                if (string != null) {
                    locusKey = LocusKey(string)
                }
            }
        }
        shortcut.locusId = locusKey
        (target as ShortcutData).rank = info.rank
        (target as ShortcutData).extras = info.extras
    }

    /**
     * Spring constructor, kind 2. It stores a SpringConfig built from the two values and 0.01f,
     * which get(Int) then returns for every call.
     */
    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 2
        target = SpringConfig(dampingRatio, stiffness, 0.01f)
    }
}
