/*
 * Runs one deferred call, picked by the integer `kind`, and casts the four untyped slots to the
 * types that call expects: opening a PDF from bytes, calling a three-argument function, handling
 * the main-screen paywall result, and registering an app-bar listener. The instance holds only its
 * constructor values, so each `run()` repeats the same work. (Kinds that copied ad-SDK, media3,
 * Crashlytics and transport internals, and the native office viewer's text-index, slideshow and
 * share kinds, are not kept: they compile only inside those libraries or with that viewer.)
 */
package androidx.media3.exoplayer.audio

import android.util.Log
import app.resources.IapSdk as PremiumStatus
import com.google.android.material.appbar.AppBarLayout
import com.hm.admanagerx.utility.TinyDB
import com.lorvivo.editor.pdf.PdfEngine
import com.lorvivo.editor.pdf.PdfiumBridge
import features.Features as AppFlags
import kotlin.jvm.internal.Ref
import app.paywall6.PaywallDismissed2 as PaywallDismissed
import app.paywall6.PaywallResult
import app.actions2.PageHandle
import app.actions2.PageSize
import app.actions2.PdfSession
import app.paywall4.PaywallFragment3 as PaywallFragment
import androidx.appcompat.app.AppCompatActivity

// Runs one of several captured calls (i_2 is the name its callers use); `kind` selects which one
// and how the four arguments are read.
class i_2(val target: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val kind: Int) : Runnable {
    /**
     * The caller must pair `kind` with arguments of matching types. Arguments are cast before the
     * target is called, so a mismatch throws ClassCastException and no call happens. Any kind not
     * listed, including negative values, does nothing.
     */
    override fun run() {
        when (kind) {
            // Opens a PDF from memory, reads the page sizes and warms the first page.
            14 -> {
                // The completion callback takes (hasPages, error).
                val s = target as PdfSession
                val fileBytes = arg1 as ByteArray
                val password = arg2 as String?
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
                s.mainHandler.post(androidx.media3.common.util.IndexedTask(onOpened, hasPages, error, 8))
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
                val activity = arg1 as AppCompatActivity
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

            // Hands the collapse listener to the app bar while the fragment's view is alive, then runs the follow-up.
            25 -> {
                val fragment = target as PaywallFragment
                val appBarLayout = arg1 as AppBarLayout
                val collapseListenerRef = arg2 as Ref.ObjectRef<*>
                val onCollapsed = arg3 as () -> Any?
                // Both the registration and the follow-up are skipped when the fragment has no
                // binding or is not added.
                if (fragment._binding != null && fragment.isAdded) {
                    val listener = collapseListenerRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property collapseListener has not been initialized")
                    // The listener is registered before `onCollapsed` runs.
                    appBarLayout.addOnOffsetChangedListener(listener as AppBarLayout.OnOffsetChangedListener)
                    onCollapsed.invoke()
                }
            }
        }
    }
}
