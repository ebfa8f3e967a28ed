/*
 * Runs one deferred call, picked by the integer `kind`, and casts the four untyped slots to the
 * types that call expects. Most kinds pass straight through to a static helper. A few do their own
 * work inline: opening a PDF from bytes, handling a paywall result, indexing a text file natively,
 * rendering a slide, reporting a save, registering an app-bar listener, persisting Crashlytics
 * user data and scheduling a transport event. The instance holds only its constructor values, so
 * each `run()` repeats the same work. Several kinds post their results to a handler instead of
 * calling back directly.
 */
package androidx.media3.exoplayer.audio

import app.actions.ActionThunk
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import billing.PremiumStatus
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.a1_2
import com.applovin.impl.h2_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.d_2
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.google.android.material.appbar.AppBarLayout
import com.hm.admanagerx.utility.TinyDB
import com.britevan.officesdk.viewer.OfficeSlideshowView
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.G6
import com.inmobi.media.S7
import com.inmobi.media.f5
import com.inmobi.media.hd_2
import com.inmobi.media.id_2
import com.inmobi.media.z6_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.ox
import com.ironsource.rr_2
import com.ironsource.sr_2
import com.ironsource.yr_2
import com.lorvivo.editor.pdf.PdfEngine
import com.lorvivo.editor.pdf.PdfiumBridge
import com.vungle.ads.internal.downloader.k_2
import com.vungle.ads.internal.m
import com.vungle.ads.internal.util.n
import config.AppFlags
import kotlin.concurrent.read
import kotlin.jvm.internal.Ref
import office.viewer.OfficeShareTarget
import office.viewer.OfficeView
import officeviewer.PageSource
import officeviewer.SlideRenderTask
import officeviewer.ViewerTask
import org.json.JSONObject
import paywall.PaywallDismissed
import paywall.PaywallResult
import pdf.documentreader.pdfreader.documentviewer.R
import app.actions2.PageHandle
import app.actions2.PageSize
import app.actions2.PdfSession
import pdfcore.PostedAction
import pdfreader.pdfviewer.officetool.officetools.nativebridge.NativeLibraries
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge
import rendering.SlideRenderer
import screens.PaywallFragment
import sourcetext.NativeLibraryException
import sourcetext.NativeTextSource
import app.office.OfficeTextView
import androidx.appcompat.app.AppCompatActivity as ActivityBase
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference

// Runs one of several captured calls (i_2 is the name its callers use); `kind` selects which one
// and how the four arguments are read.
class i_2(val target: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val kind: Int) : Runnable {
    /**
     * The caller must pair `kind` with arguments of matching types. Arguments are cast before the
     * target is called, so a mismatch throws ClassCastException and no call happens. Any kind not
     * listed, including negative values, falls to the transport branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> DefaultAudioSink.c(target as AudioTrack, arg1 as AudioSink.Listener, arg2 as Handler, arg3 as AudioSink.AudioTrackConfig)
            1 -> a1_2.b(target as a1_2, arg1 as com.applovin.impl.adview.a_2, arg2 as Activity, arg3 as String)
            2 -> com.applovin.impl.h_2.a(target as com.applovin.impl.h_2, arg1 as com.applovin.impl.h_2.b_2, arg2 as String, arg3 as String)
            3 -> {
                val host = target as h2_2
                val container = arg1 as ViewGroup
                // The container is cast as the second slot but passed last, so the slot order
                // differs from the parameter order of `h2_2.c`.
                h2_2.c(host, arg2 as Context, arg3 as AppLovinFullscreenAdViewObserver, container)
            }
            4 -> l2_2.r(target as AppLovinAdViewEventListener, arg1 as AppLovinAd, arg2 as AppLovinAdView, arg3 as AppLovinAdViewDisplayErrorCode)
            5 -> MaxFullscreenAdImpl.j(target as MaxFullscreenAdImpl, arg1 as Activity, arg2 as Context, arg3 as d_2.b_2)
            6 -> MaxFullscreenAdImpl.c(target as MaxFullscreenAdImpl, arg1 as String, arg2 as String, arg3 as Activity)
            7 -> com.applovin.impl.sdk.c_2.b(target as com.applovin.impl.sdk.c_2, arg1 as File, arg2 as com.applovin.impl.sdk.c_2.c_3, arg3 as com.applovin.impl.sdk.c_2.a_2)
            8 -> ImageViewUtils.c(target as String, arg1 as j_2, arg2 as ImageView, arg3 as Uri)
            9 -> z1_2.a(target as z1_2, arg1 as String, arg2 as y1_2, arg3 as JSONObject)
            // Both `target` and `arg3` are cast to Context and passed at the first and last
            // positions.
            10 -> yr_2.b(target as Context, arg1 as rr_2, arg2 as sr_2, arg3 as Context)
            11 -> m.c(target as Context, arg1 as String, arg2 as m, arg3 as tm.h_2<*>)
            12 -> com.vungle.ads.internal.load.c_2.c.a(
                target as File,
                arg1 as com.vungle.ads.internal.load.c_2.c,
                arg2 as com.vungle.ads.internal.downloader.i_2,
                arg3 as com.vungle.ads.internal.load.c_2
            )
            13 -> com.vungle.ads.internal.load.f_2.a(
                target as com.vungle.ads.internal.load.e_2,
                arg1 as n,
                arg2 as k_2,
                arg3 as com.vungle.ads.internal.executor.f_2
            )
            // Opens a PDF from memory, reads the page sizes and warms the first page.
            14 -> {
                // The completion callback takes (hasPages, error).
                val s = target as PdfSession
                val fileBytes = arg1 as ByteArray
                val password = arg2 as String
                val onOpened = arg3 as (Boolean, Int) -> Unit
                // The session is reset before the native library check and before the open, so the
                // new handle is only stored after both have run.
                s.reset()
                PdfEngine.ensureLibrary()
                s.docHandle = PdfiumBridge.nativeOpenDocument(fileBytes, password)
                // Error is 0 on success. Otherwise it is whatever `nativeLastOpenError` reports,
                // and it may be replaced by 3 below.
                var error = if (s.docHandle != 0L) 0 else PdfiumBridge.nativeLastOpenError()
                // A Ref box holds the flag that is passed to the posted result; it stays false
                // whenever the open fails.
                val hasPages = Ref.BooleanRef()
                if (s.docHandle != 0L) {
                    PdfiumBridge.nativeGetFormType(s.docHandle)
                    val count = PdfiumBridge.nativeGetPageCount(s.docHandle)
                    val sizes = ArrayList<PageSize>(count)
                    // A missing width or height becomes 0f. For example, a size array of just
                    // [612f] gives PageSize(612, 0, 0, 0), which later marks the document unusable
                    // if that is page 0. Every origin starts at zero.
                    for (i in 0 until count) {
                        val size = PdfiumBridge.nativeGetPageSizeAt(s.docHandle, i)
                        sizes.add(PageSize(size.getOrElse(0) { 0f }, size.getOrElse(1) { 0f }, 0f, 0f))
                    }
                    // Only page 0 is loaded up front. A zero handle skips the caching and origin
                    // steps, but opening still succeeds if page 0 has a positive size.
                    val warm = PdfiumBridge.nativeLoadPage(s.docHandle, 0)
                    if (warm != 0L) {
                        // The warm handle is cached under index 0, so the first page does not have
                        // to be loaded again through this path.
                        s.pageCache.put(0, PageHandle(0, warm))
                        val warmOrigin = PdfiumBridge.nativeGetPageOrigin(warm)
                        sizes.getOrNull(0)?.let { warmedSize ->
                            val originX = warmOrigin.getOrElse(0) { 0f }
                            val originY = warmOrigin.getOrElse(1) { 0f }
                            // Page 0 keeps its size but gets the origin of the loaded page.
                            // `getOrNull` covers a document with no pages.
                            sizes[0] = PageSize(warmedSize.widthPt, warmedSize.heightPt, originX, originY)
                        }
                    }
                    // Sizes and count are stored only after the loop and the warm step, so the
                    // session receives the finished list.
                    s.pageSizes = sizes
                    s.pageCount = count
                    // True only when there is at least one page and page 0 has a positive width
                    // and height. For example, five pages with page 0 at 0×792 gives false, and
                    // error becomes 3.
                    hasPages.element = count > 0 && sizes.getOrNull(0)?.let { it.widthPt > 0f && it.heightPt > 0f } == true
                    // 3: the document opened but has no usable first page
                    if (!hasPages.element) error = 3
                }
                // The result is delivered on the main handler. If the open failed, hasPages is
                // false and error comes from the native call.
                s.mainHandler.post(androidx.media3.common.util.c_2(onOpened, hasPages, error, 8))
            }
            15 -> {
                val s = target as (Any?, FloatArray, String) -> Unit
                // `arg1` is passed through uncast, so any value, including null, reaches the
                // function.
                s(arg1, arg2 as FloatArray, arg3 as String)
            }
            // Main-screen paywall result.
            16 -> {
                val paywallState = target as PaywallResult
                val activity = arg1 as ActivityBase
                val navigateToMain = arg2 as () -> Unit
                val finishFlow = arg3 as () -> Unit
                // The result is logged before the branch, so every outcome appears under the "IAP"
                // tag.
                Log.d("IAP", "main paywall result=$paywallState")
                when (paywallState) {
                    is PaywallResult.Purchased -> {
                        val appContext = activity.applicationContext
                        // The premium flag is written only when the feature flag is on and the
                        // check returns true. An exception from the check counts as false.
                        // Navigation to main happens whatever the check returns.
                        if (AppFlags.premiumCheckEnabled) {
                            if (runCatching { PremiumStatus.isPremiumUser(appContext) }.getOrDefault(false)) {
                                TinyDB.getInstance(appContext.applicationContext).putBoolean("is_premium", true)
                            }
                        }

                        // Navigation is skipped if the activity is finishing or destroyed, so no
                        // screen is started from a dead activity.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            navigateToMain()
                        }
                    }

                    is PaywallDismissed -> Unit

                    else -> {
                        // Any result other than Purchased or PaywallDismissed ends the flow, under
                        // the same liveness guard.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            finishFlow()
                        }
                    }
                }
            }
            // Opens the source text natively and indexes it chunk by chunk until done or cancelled.
            17 -> {
                val composerText = target as OfficeTextView
                val cancelled = arg1 as AtomicBoolean
                val inputFile = arg2 as File
                val encoding = arg3 as String
                // Both loading and opening run inside `runCatching`. A loader failure arrives in
                // `openError` wrapped in NativeLibraryException; an open failure arrives as
                // thrown.
                val openResult = runCatching {
                    try {
                        NativeLibraries.loadLibraries()
                    } catch (t: Throwable) {
                        throw NativeLibraryException(t)
                    }
                    NativeTextSource(SourceTextBridge.nativeOpen(inputFile.absolutePath, encoding, inputFile.name))
                }
                val openError = openResult.exceptionOrNull()
                if (openError == null) {
                    val textSource = openResult.getOrThrow()
                    // If cancellation happened during the open, the source is closed at once and
                    // nothing is posted.
                    if (!cancelled.get()) {
                        // The opened source is posted to the main thread before the first indexing
                        // step runs.
                        composerText.mainHandler.post(ox(composerText, cancelled, textSource, 23))
                        var lastPostMs = 0L
                        do {
                            // Cancellation is checked before every step and returns from `run()`
                            // immediately, with no final progress post.
                            if (cancelled.get()) return
                            // A closed handle, a finished step or a failure ends the indexing.
                            val finished = runCatching {
                                textSource.lock.read {
                                    // Each step runs under the source's read lock with a step
                                    // argument of 1L shl 20 = 1,048,576. A zero handle counts as
                                    // finished, and `getOrDefault(true)` treats any exception as
                                    // finished too.
                                    textSource.nativeHandle == 0L || SourceTextBridge.nativeIndexStep(textSource.nativeHandle, 1L shl 20)
                                }
                            }.getOrDefault(true)
                            val now = SystemClock.uptimeMillis()
                            // Progress is posted at most once every 150 ms, and always after the
                            // last step. With lastPostMs starting at 0, steps at uptime 10,000,
                            // 10,090 and 10,160 post at 10,000 and 10,160 but skip 10,090.
                            if (finished || now - lastPostMs >= 150L) {
                                composerText.mainHandler.post(PostedAction(10, composerText, cancelled))
                                lastPostMs = now
                            }
                        } while (!finished)
                    } else {
                        textSource.close()
                    }
                } else {
                    // On an open failure the error is posted with the cancel flag and no indexing
                    // takes place.
                    composerText.mainHandler.post(ox(cancelled, composerText, openError, 22))
                }
            }
            // Renders a slide bitmap if the request is still current and hands it back to the view.
            18 -> {
                val s = target as SlideRenderTask
                val renderView = arg1 as OfficeSlideshowView
                val slidePages = arg2 as PageSource
                val renderer = arg3 as SlideRenderer
                // The task renders only while its generation equals `renderView.l`; otherwise
                // nothing is rendered or posted.
                if (s.generation == renderView.l) {
                    val slideIndex = s.slideIndex
                    val scale = s.scale
                    val tileCount = s.tileCount
                    val targetWidth = s.targetWidth
                    val warmed: Bitmap? =
                        if (tileCount <= 1 && scale == 1) {
                            renderer.renderSlide(slideIndex, 1, targetWidth)
                                ?: slidePages.loadThumbnail(slideIndex, targetWidth)
                        } else {
                            renderer.renderSlide(slideIndex, scale, targetWidth)
                        }
                    // `prepareToDraw` runs here, before the post, and is skipped for a null
                    // bitmap.
                    warmed?.prepareToDraw()
                    // The result is posted on `renderView.p` even when the bitmap is null.
                    renderView.p.post(ViewerTask(s, renderView, warmed, 3))
                }
            }
            // Save result: a toast on failure, otherwise the saved file is passed on for sharing.
            19 -> {
                val failure = target as Throwable?
                val view: OfficeView = arg1 as OfficeView
                val dst: File = arg2 as File
                val mime: String = arg3 as String
                // A non-null failure shows only the toast. On success the share callback gets the
                // absolute path, the MIME type and the file name; if no callback is set, nothing
                // happens.
                if (failure != null) Toast.makeText(view.context, R.string.office_save_failed, Toast.LENGTH_LONG).show()
                else view.onShareRequested?.invoke(OfficeShareTarget(dst.absolutePath, mime, dst.name))
            }

            // InMobi
            20 -> G6.a(target as G6, arg1 as Context, arg2 as String, arg3 as z6_2)
            21 -> S7.a(target as String, arg1 as S7, arg2 as JSONObject, arg3 as String)
            22 -> hd_2.b(target as com.inmobi.media.h_2, arg1 as AdConfig, arg2 as id_2, arg3 as f5)
            23 -> InMobiSdk.a(target as Context, arg1 as SdkInitializationListener, arg2 as String, arg3 as JSONObject)

            // IronSource
            24 -> IronSourceNativeAdAdapter.a(target as IronSourceNativeAdAdapter, arg1 as JSONObject, arg2 as NativeAdSmashListener, arg3 as String)

            // Hands the collapse listener to the app bar while the fragment's view is alive, then runs the follow-up.
            25 -> {
                val fragment = target as PaywallFragment
                val appBarLayout = arg1 as AppBarLayout
                val collapseListenerRef = arg2 as Ref.ObjectRef<*>
                val onCollapsed = arg3 as ActionThunk
                // Both the registration and the follow-up are skipped when the fragment has no
                // binding or is not added.
                if (fragment._binding != null && fragment.isAdded) {
                    val listener = collapseListenerRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property collapseListener has not been initialized")
                    // The listener is registered before `onCollapsed` runs.
                    appBarLayout.f(listener as he.c_2)
                    onCollapsed.invoke()
                }
            }
            26 -> LevelPlayNativeAd.b(target as LevelPlayNativeAd, arg1 as AdapterNativeAdData, arg2 as AdapterNativeAdViewBinder, arg3 as AdInfo)
            // Persists the Crashlytics user id, then the custom keys and rollouts for the session.
            27 -> {
                val userMetadata = target as xg.d_2
                val sessionId = arg1 as String
                val customKeys = arg2 as Map<String, String>
                val rolloutsState = arg3 as List<Nothing>
                val crashlyticsStore = userMetadata.b as tg.g_2
                val userIdRef = userMetadata.g as AtomicMarkableReference<*>
                // The user-data file is written only when an id is set. Custom keys and rollouts
                // below are persisted either way.
                if (userIdRef.reference != null) {
                    val userId = userIdRef.reference as String
                    // The file is addressed by session id under the name "user-data".
                    val file = crashlyticsStore.a.b(sessionId, "user-data")
                    var bufferedWriter: BufferedWriter? = null
                    try {
                        val userMetadataJson: JSONObject = tg.f_2()
                        userMetadataJson.put("userId", userId)
                        val userDataString = userMetadataJson.toString()

                        // The JSON is written with the charset `tg.g_2.b`. Exceptions are only
                        // logged, and `finally` hands the writer to the close helper even when it
                        // is still null because opening the stream failed.
                        bufferedWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(file), tg.g_2.b))
                        bufferedWriter.write(userDataString)
                        bufferedWriter.flush()
                    } catch (e: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        rg.f_2.b(bufferedWriter, "Failed to close user metadata file.")
                    }
                }
                // Empty keys or rollouts skip their write, so no file is touched for them.
                if (!(customKeys.isEmpty())) crashlyticsStore.h(sessionId, customKeys, false)
                if (!(rolloutsState.isEmpty())) crashlyticsStore.i(sessionId, rolloutsState)
            }
            // Looks up the transport backend and schedules the event through it.
            else -> {
                // The request's name field picks the backend, and the decorated event is scheduled
                // through `scheduler.e`.
                val scheduler = target as zd.a_2
                val request = arg1 as ud.i_2
                val backendName = request.a
                val callback = arg2 as rd.g_2
                val event = arg3 as ud.h_2
                val logger = zd.a_2.f
                try {
                    val backend = scheduler.c.a(backendName)
                    // For an unregistered backend the callback gets an IllegalArgumentException
                    // and nothing is scheduled.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback.a(IllegalArgumentException(message))
                    } else {
                        val decorated = (backend as sd.c_2).a(event)
                        (scheduler.e as be.g_2).r(androidx.media3.exoplayer.source.h_2(scheduler, request, decorated, 13))
                        // Success is reported once the job has been handed to `r`, not when the
                        // scheduled work finishes.
                        callback.a(null)
                    }
                } catch (error: Exception) {
                    // Any exception from lookup, decoration or hand-off is logged and passed to
                    // the callback.
                    logger.warning("Error scheduling event " + error.message)
                    callback.a(error)
                }
            }
        }
    }
}
