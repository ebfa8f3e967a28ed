/*
 * Runs one of many unrelated deferred actions, chosen by an integer kind. Each action reads three
 * untyped slots and casts them to the types its branch needs. Kinds 0 to 5 serve the viewer:
 * invalidating pages after a selection change, scrolling to a find result, loading slide layouts,
 * applying slideshow frames and layers, and saving positions. Kinds 6 to 19 forward to ad,
 * paywall, consent, intent and licence helpers. Higher kinds call a BiConsumer. A task built with
 * mismatched slots fails only when it runs.
 */
package office.viewer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import android.view.ViewGroup
import app.actions2.UiTask
import app.actions2.ViewActionFunction
import app.office.DisplayList
import app.office.SlideDocument
import app.paywall4.AppBarOffsetListener
import app.paywall4.PaywallFragment3
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.ump.ConsentInformation
import com.britevan.officesdk.viewer.OfficeSlideshowView
import com.britevan.officesdk.viewer.OfficeThumbnailStripView
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.B6
import com.inmobi.media.Ca
import com.inmobi.media.Cd
import com.inmobi.media.Mc
import com.inmobi.media.Nd
import com.inmobi.media.Pc
import com.inmobi.media.Q0
import com.inmobi.media.Q5
import com.inmobi.media.Ya
import com.inmobi.media.d8_2
import com.inmobi.media.ic_2
import com.inmobi.media.j8_2
import com.inmobi.media.mc_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseGate
import document.DocumentCallback
import intents.IntentHandler
import org.json.JSONObject
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class DispatchTask : Runnable {
        /**
         * The cast happens in run, so a slot of the wrong type throws ClassCastException when the
         * task executes, not when it is built.
         */
        val kind: Int
        val target: Any?
        val argument: Any?
        val extra: Any?
        @Suppress("UNCHECKED_CAST")
        override fun run() {
            when (kind) {
                0 -> {
                    val sp: SlideEditorPresenter = target as SlideEditorPresenter
                    // A null selection becomes -1, which marks that side as absent.
                    val newIdx: Int = (argument as DocumentCallback?)?.index ?: -1
                    val oldIdx: Int = (extra as DocumentCallback?)?.index ?: -1
                    val view: PageBitmapCache? = sp.renderer
                    if (view != null) {
                        val dirty: IntArray
                        val hasNew: Boolean = newIdx >= 0
                        val hasOld: Boolean = oldIdx >= 0
                        // Pages touched by the previous and the new selection, ascending and without duplicates
                        dirty = if (!hasNew && !hasOld) IntArray(0) else if (!hasNew) intArrayOf(oldIdx) else if (!hasOld) intArrayOf(newIdx) else if (newIdx == oldIdx) intArrayOf(oldIdx) else if (newIdx < oldIdx) intArrayOf(
                            newIdx,
                            oldIdx
                        ) else intArrayOf(oldIdx, newIdx)
                        // For example, new 3 and old 7 give [3, 7], and 4 for both gives [4]. Each
                        // page is invalidated in the renderer and in the host's thumbnail cache,
                        // and the whole strip is invalidated once per dirty page.
                        for (d in dirty) {
                            view.invalidatePage(d)
                            val host = sp.host
                            if (host != null) {
                                // host must be an OfficeView; any other type throws
                                // ClassCastException here.
                                val officeView: OfficeView = host as OfficeView
                                officeView.thumbnailCache?.invalidatePage(d)
                                val strip: OfficeThumbnailStripView = officeView.thumbnailStrip
                                strip.invalidateThumbnails()
                                strip.invalidate()
                            }
                        }
                        // The page view is refreshed once, after all dirty pages, and only when a
                        // renderer exists.
                        val pageView: PdfPageView2? = sp.pageView
                        if (pageView != null) {
                            pageView.refreshPages()
                            pageView.invalidate()
                        }
                    }
                }
                1 -> {
                    val o: FindOutcome = argument as FindOutcome
                    // Scrolling happens only for a page index of 0 or more. The callback in extra
                    // receives every outcome, including one with a negative index.
                    if (o.pageIndex >= 0) {
                        (target as SlideEditorPresenter).onPageScrolled(o.pageFraction, o.pageIndex)
                    }
                    (extra as (FindOutcome) -> Any?).invoke(o)
                }
                2 -> {
                    val sp: SlideEditorPresenter = target as SlideEditorPresenter
                    val doc: SlideDocument = argument as SlideDocument
                    val consumer: ViewActionFunction = extra as ViewActionFunction
                    // A failing getLayouts yields an empty list, so the consumer is always
                    // reached. The result is delivered through mainHandler.
                    val layouts: List<*>? = try {
                        doc.getLayouts()
                    } catch (t: Throwable) {
                        emptyList<Any?>()
                    }
                    sp.mainHandler.post(UiTask(25, consumer, layouts))
                }
                3 -> {
                    val req: PageFrame = target as PageFrame
                    val s: OfficeSlideshowView = argument as OfficeSlideshowView
                    val fallback: Bitmap? = extra as Bitmap?
                    if (req.requestId == s.requestId && s.frameState === req) {
                        // A null fallback keeps the previous bitmap.
                        s.fallbackBitmap = if (fallback != null) fallback else s.fallbackBitmap
                        s.resetPlayback()
                        s.invalidate()
                        s.showFrame(req.index, req.sequence)
                    }
                }
                4 -> {
                    val s: OfficeSlideshowView = target as OfficeSlideshowView
                    val req: PageFrame? = argument as PageFrame?
                    val layer: DisplayList? = extra as DisplayList?
                    if (s.frameState === req) {
                        s.animating = false
                        val cur: DisplayList? = s.pendingLayer
                        // The layer is swapped only when its buffer differs from the pending one,
                        // so an equal buffer causes no redraw.
                        if (layer != null && (cur == null || layer.buffer != cur.buffer)) {
                            s.pendingLayer = layer
                            s.invalidate()
                        }
                    }
                }
                5 -> {
                    val ps: PositionStore = target as PositionStore
                    val key: String? = argument as String?
                    val encoded: String? = extra as String?
                    val e: SharedPreferences.Editor = ps.preferences.edit()
                    // The store is capped. Adding a new key when 128 or more entries exist clears
                    // everything first, and SharedPreferences applies clear before the put on
                    // commit. For example, 128 saved positions plus a new key leave one entry.
                    // Overwriting an existing key never clears.
                    if (!ps.preferences.contains(key) && ps.preferences.getAll().size >= 128) e.clear()
                    // commit writes synchronously on whatever thread runs this task.
                    e.putString(key, encoded).commit()
                }
                // Kinds 6 to 15 pass the three slots, cast to the shown types, to InMobi SDK
                // helpers in the order each helper takes them.
                6 -> Ca.a(
                    target as Ca,
                    argument as B6,
                    extra as JSONObject
                )
                7 -> Cd.a(
                    target as AdConfig.WebAssetCacheConfig,
                    argument as Cd,
                    extra as Context
                )
                8 -> Mc.a(
                    target as Q0,
                    argument as Mc,
                    extra as InMobiAdRequestStatus
                )
                9 -> Pc.b(
                    target as InMobiUnifiedIdInterface,
                    argument as JSONObject?,
                    extra as Error?
                )
                10 -> Q0.a(
                    target as Q0,
                    argument as Function0<*>,
                    extra as Function1<*, *>
                )
                11 -> Q5.a(
                    target as Q5,
                    argument as Ya,
                    extra as Context
                )
                12 -> d8_2.a(
                    target as d8_2,
                    argument as j8_2,
                    extra as ViewGroup
                )
                13 -> ic_2.c(
                    target as String,
                    argument as Map<*, *>,
                    extra as mc_2
                )
                14 -> com.inmobi.media.o2.a(
                    target as com.inmobi.media.i2_2,
                    argument as com.inmobi.media.o2,
                    extra as Handler
                )
                15 -> com.inmobi.media.x2_2.a(
                    target as com.inmobi.media.x2_2,
                    argument as ViewGroup,
                    extra as Nd
                )
                16 -> {
                    val fragment: PaywallFragment3 = target as PaywallFragment3
                    val listener: AppBarOffsetListener = argument as AppBarOffsetListener
                    val appBar: AppBarLayout = extra as AppBarLayout
                    // The offset is applied only while the fragment's _binding is set.
                    if (fragment._binding != null) {
                        listener.applyOffset(appBar, 0)
                    }
                }
                // Passes the consent information to the splash activity.
                17 -> SplashActivity.onConsentInfoReady(
                    target as kotlin.jvm.internal.Ref.BooleanRef,
                    argument as SplashActivity,
                    extra as ConsentInformation
                )
                18 -> {
                    val handler: IntentHandler = target as IntentHandler
                    val intent: Intent = argument as Intent
                    val completion: TaskCompletionSource<Any?> = extra as TaskCompletionSource<Any?>
                    // finally completes the TaskCompletionSource with null even if handleIntent
                    // throws, so anything waiting on its task is released. Any exception still
                    // propagates out of run.
                    try {
                        handler.handleIntent(intent)
                    } finally {
                        completion.setResult(null)
                    }
                }
                // Any kind above 19 falls to the else branch. There, target must be a BiConsumer,
                // which receives argument as a String key and extra unchanged.
                19 -> LicenseGate.startPassSafely(
                    target as LicenseGate,
                    argument as Context,
                    extra as String
                )
                else -> (target as BiConsumer<String?, Any?>).accept(
                    argument as String?,
                    extra
                )
            }
        }

        /**
         * General constructor. kind comes last, after the three slots.
         */
        constructor(target: Any?, argument: Any?, extra: Any?, kind: Int) {
            this.kind = kind
            this.target = target
            this.argument = argument
            this.extra = extra
        }

        /**
         * Builds kind 1: the presenter scrolls to the outcome and c receives it.
         */
        constructor(o: FindOutcome, sp: SlideEditorPresenter, c: (FindOutcome) -> Unit) {
            this.kind = 1
            this.target = sp
            this.argument = o
            this.extra = c
        }

        /**
         * Builds kind 2, which reads struct's layouts and posts them to consumer through the
         * presenter's mainHandler.
         */
        constructor(sp: SlideEditorPresenter, struct: SlideDocument?, consumer: ViewActionFunction?) {
            this.kind = 2
            this.target = sp
            this.argument = struct
            this.extra = consumer
        }
    }
