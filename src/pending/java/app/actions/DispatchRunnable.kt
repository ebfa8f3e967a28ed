/*
 * Runs one deferred action chosen by an integer opcode, using three untyped values captured when
 * the runnable was built. At run time, `run` casts `f`, `s` and `t` to the types the selected
 * branch expects and either does the work inline (opcodes 0 to 2) or passes them to one routine.
 * Opcode 0 sets the packages section and its cards to a resolved card width, taking the scroll
 * view and a `PlanCardsRenderRefs` from `s` and `t`. The caller must pair each opcode
 * with values of the matching types, or the cast throws `ClassCastException`.
 */
package app.actions

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.k2_2
import androidx.fragment.app.x1_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import com.applovin.impl.a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.g4_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.q0_2
import com.applovin.impl.q4_2
import com.applovin.impl.r4_2
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.u0_2
import com.applovin.impl.x7_2
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.b0_2
import com.google.common.util.concurrent.e1_2
import com.ironsource.c7_2
import com.ironsource.el_2
import com.ironsource.fn_2
import com.ironsource.hl
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.`q4_2$c`
import com.ironsource.sj_2
import com.ironsource.wg
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import java.util.concurrent.Executor

/**
 * Runs the action selected by [opcode] with the captured values [f], [s] and [t].
 */
class DispatchRunnable(
    @JvmField val f: Any?,
    @JvmField val s: Any?,
    @JvmField val t: Any?,
    @JvmField val opcode: Int,
) : Runnable {
    /**
     * Runs on whatever thread the runnable is posted to; the view-touching branches (0 and 1) need
     * the main thread.
     */
    override fun run() {
        // Branches 0, 1 and 2 cast to non-null types, so a null there throws; the other branches
        // cast to nullable types and pass null through to the callee unchanged.
        when (opcode) {
            // Make the packages section and every card in it as wide as the resolved card width.
            0 -> (f as LinearLayout).apply {
                // An empty section is skipped entirely, so the width is not resolved and the
                // section keeps its current size.
                if (childCount != 0) {
                    // The width is resolved from the scroll view, with the fallback view from the
                    // render refs also passed in; the same value is then applied to the section
                    // and to every card.
                    val cardWidthPx: Int = CardWidthResolver.resolvePx(s as HorizontalScrollView, (t as PlanCardsRenderRefs).widthFallbackView)
                    var lp0 = layoutParams
                    // The params object is changed in place, but it is reassigned only when the
                    // width differs, because assigning `layoutParams` requests a new layout pass.
                    // For example, with a section at 280 and a resolved width of 300, the width
                    // becomes 300 and one layout is requested; a section already at 300 is left
                    // untouched.
                    if (lp0.width != cardWidthPx) {
                        lp0.width = cardWidthPx
                        layoutParams = lp0
                    }
                    // The child count is read once before the loop, so cards added or removed
                    // during the loop are not seen.
                    var childCount = childCount
                    var i0 = 0
                    val section = this
                    while (i0 < childCount){
                        val child = section.getChildAt(i0)
                        val lp0 = child.layoutParams
                        // Children whose params are not `LinearLayout.LayoutParams` keep their own
                        // width.
                        if ((lp0 is LinearLayout.LayoutParams)) {
                            if (lp0.width != cardWidthPx) {
                                lp0.width = cardWidthPx
                                child.layoutParams = lp0
                            }
                        }
                        i0++
                    }
                }
            }

            // The view transition on the parent is ended first, and only then is the captured `t`
            // passed to the call reached through its `c.a` chain.
            1 -> (f as ViewGroup).endViewTransition(s as View?).also {
                (t as androidx.fragment.app.e_2).c.a.c(t)
            }

            2 -> {
                val incoming = f as k2_2
                val outgoing = s as k2_2
                val transitionInfo = t as androidx.fragment.app.q_2
                val inFragment = incoming.c
                val outFragment = outgoing.c
                // The flag `o` on the transition info decides whose enter-transition callback is
                // told that the shared elements ended: the outgoing fragment's when it is true, and
                // the incoming fragment's otherwise. It gets the names and views of the map `n`
                // of the transition info, the incoming side's shared elements.
                val reversed = transitionInfo.o
                val transitionSupport = x1_2.a
                (if (reversed) outFragment.getEnterTransitionCallback()
                else inFragment.getEnterTransitionCallback())
                    ?.onSharedElementEnd(transitionInfo.n.keys.toList(), transitionInfo.n.values.toList(), null)
            }

            // From here on, each branch forwards `f`, `s` and `t` in that order to a single static
            // routine.
            3 -> Util.c(f as ListenableFuture<*>?, s as e1_2?, t as b0_2?)
            4 -> Util.a(f as e1_2?, s as Runnable?, t)
            5 -> AudioRendererEventListener.EventDispatcher
                .h(f as AudioRendererEventListener.EventDispatcher?, s as Format?, t as DecoderReuseEvaluation?)

            6 -> DrmSessionEventListener.EventDispatcher
                .e(f as DrmSessionEventListener.EventDispatcher?, s as DrmSessionEventListener?, t as Exception?)

            7 -> BasePreloadManager
                .c(f as BasePreloadManager?, s as PreloadException?, t as MediaSource?)

            8 -> a1_2.c(f as a1_2?, s as com.applovin.impl.sdk.ad.b_2?, t as v.n?)
            9 -> a1_2.a(f as a1_2?, s as List<Nothing>?, t as v.n?)
            10 -> com.applovin.impl.adview.a_2
                .m(f as com.applovin.impl.adview.a_2?, s as String?, t as String?)

            11 -> d5_2.e(f as d5_2?, s as r4_2?, t as q4_2.a_2?)
            12 -> g4_2.a(f as g4_2?, s as Executor?, t as g4_2.b_2?)
            13 -> l2_2.B(f as MaxAdReviewListener?, s as String?, t as MaxAd?)
            14 -> MaxAdViewImpl.m(
                f as MaxAdViewImpl?,
                s as com.applovin.impl.mediation.ads.a_2.a_3?,
                t as com.applovin.impl.mediation.d_2.b_2?,
            )

            15 -> MaxFullscreenAdImpl.b_2
                .a(f as MaxFullscreenAdImpl.b_2?, s as String?, t as MaxError?)

            16 -> s3_2.d(f as s3_2?, s as String?, t as Runnable?)
            17 -> s3_2.g(f as s3_2?, s as View?, t as List<Nothing>?)
            18 -> com.applovin.impl.sdk.network.b_2.e(
                f as com.applovin.impl.sdk.network.b_2?,
                s as com.applovin.impl.sdk.network.d_2?,
                t as AppLovinPostbackListener?,
            )

            19 -> ImageViewUtils.g(
                f as com.applovin.impl.sdk.j_2?,
                s as Bitmap?,
                t as ImageView?,
            )

            20 -> u0_2.b(f as u0_2?, s as q0_2?, t as Activity?)
            21 -> x7_2.f(f as x7_2?, s as com.applovin.impl.sdk.network.e_2?, t as AppLovinPostbackListener?)
            22 -> z1_2.b(f as z1_2?, s as y1_2?, t as List<Nothing>?)
            23 -> c7_2.b(f as c7_2?, s as sj_2?, t as wg?)

            24 -> com.ironsource.d5_2
                .b(f as com.ironsource.d5_2?, s as ImpressionDataListener?, t as ImpressionData?)

            // Here `f` holds the ad info and `t` holds the owning `el_2`, so the owner is not
            // always the first argument.
            25 -> el_2.q(f as LevelPlayAdInfo?, s as LevelPlayAdError?, t as el_2?)

            26 -> fn_2.Q(f as fn_2?, s as AdapterNativeAdData?, t as AdapterNativeAdViewBinder?)

            27 -> hl.i(f as hl?, s as LevelPlayAdError?, t as LevelPlayAdInfo?)

            // Here `f` is the `Activity` and `s` is the `hl` instance.
            28 -> hl.q(f as Activity?, s as hl?, t as String?)

            else -> `q4_2$c`.b(f as com.ironsource.q4_2?, s as String?, t as com.ironsource.q4_2.d_2?)
        }
    }
}
