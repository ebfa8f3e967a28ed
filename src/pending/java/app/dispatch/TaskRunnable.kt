/*
 * Runs one of thirty actions, picked by kind, when executed. Each of kinds 0 to 20 and 22 to 28,
 * and the fallback, casts payload to one type and passes it to a single static method. Kind 21
 * instead resynchronises a page indicator. It adds or trims dots to match the pager's page count
 * and refreshes them. Then, if the pager's adapter has any pages, it replaces the stored page
 * listener with a new one and replays the current page.
 */
package app.dispatch

import android.net.Network
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.inmobi.media.A0
import com.inmobi.media.W1
import com.inmobi.media.Z2
import com.inmobi.media.a1_2
import com.inmobi.media.a7_2
import com.inmobi.media.aa_2
import com.inmobi.media.b_2
import com.inmobi.media.c0_2
import com.inmobi.media.cb_2
import com.inmobi.media.dd_2
import com.inmobi.media.k_2
import com.inmobi.media.m3_2
import com.inmobi.media.n2_2
import com.inmobi.media.r1_2
import com.inmobi.media.v1_2
import com.inmobi.media.w4
import com.inmobi.media.xd_2
import com.inmobi.media.yd_2
import com.inmobi.media.z0_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import com.vungle.ads.internal.executor.l_2
import com.vungle.ads.internal.load.i_2
import com.vungle.ads.s_2
import com.vungle.ads.z_2
import dots.BaseIndicator
import dots.IndexedCallback
import dots.PagerWrapper
import dots.ViewPagerListener
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import paging.PageCallbackAdapter
import paging.PageChangeCallback

/**
 * Payload must match the type its kind expects, or the cast throws ClassCastException. Every kind
 * above 28, and any negative kind, takes the fallback branch.
 */
class TaskRunnable(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> W1.a(payload as W1)
            1 -> Z2.a(payload as Z2)
            2 -> a1_2.a(payload as a1_2)
            3 -> a7_2.a(payload as a7_2)
            4 -> aa_2.b(payload as JSONObject)
            5 -> b_2.b(payload as b_2)
            6 -> c0_2.a(payload as c0_2)
            7 -> cb_2.a(payload as cb_2)
            8 -> dd_2.a(payload as dd_2)
            9 -> m3_2.b(payload as Network)
            10 -> n2_2.a(payload as WebView)
            11 -> r1_2.b(payload as String)
            // Kinds 11 and 12 call the same method name, and the cast type of the payload picks
            // which overload runs.
            12 -> r1_2.b(payload as k_2)
            13 -> v1_2.a(payload as v1_2)
            14 -> w4.a(payload as w4)
            15 -> xd_2.a(payload as yd_2)
            16 -> z0_2.a(payload as A0)
            17 -> InMobiUnifiedIdService.a(payload as InMobiUserDataModel)
            18 -> InMobiUnifiedIdService.b(payload as InMobiUnifiedIdInterface)
            19 -> IronSourceThreadManager.c(payload as CountDownLatch)
            20 -> LevelPlayNativeAd.d(payload as LevelPlayNativeAd)
            21 -> {
                // Sync the dot views with the pager's page count, then reattach the page listener
                val indicator = payload as BaseIndicator
                val dots = indicator.dots
                val size = dots.size
                // Too few dots: add the shortfall, so 3 dots on a 5-page pager adds 2.
                if (size < (indicator.pager!! as PagerWrapper).pageCount()) {
                    indicator.addDots((indicator.pager!! as PagerWrapper).pageCount() - dots.size)
                } else {
                    val currentSize = dots.size
                    // Too many dots: remove the excess from the end of both the layout and the
                    // list, so they stay the same length. 6 dots on 4 pages removes the last 2.
                    // This path needs the indicator to be a DotsIndicator.
                    if (currentSize > (indicator.pager!! as PagerWrapper).pageCount()) {
                        val excess = dots.size - (indicator.pager!! as PagerWrapper).pageCount()
                        for (index in 0 until excess) {
                            val dotsIndicator = indicator as DotsIndicator
                            val layout = dotsIndicator.linearLayout
                            layout.removeViewAt(layout.childCount - 1)
                            val dotList = dotsIndicator.dots
                            dotList.removeAt(dotList.size - 1)
                        }
                    }
                }
                // Runs once the dot count matches the page count.
                indicator.updateDots()
                val currentPage: Int = (indicator.pager!! as PagerWrapper).currentPage()
                // Applies the dot size, truncated to Int (8.7f becomes 8), to each dot before the
                // current page. On page 0 the loop does nothing.
                for (index in 0 until currentPage) {
                    val view: View = indicator.dots[index]
                    BaseIndicator.applyDotSize(indicator.dotSize.toInt(), view)
                }
                val wrapper = indicator.pager!! as PagerWrapper
                // A pagerType of 0 means a ViewPager, and any other value is treated as a
                // ViewPager2. The adapter is force-unwrapped, so a pager without one throws here.
                val hasPages = when (wrapper.pagerType) {
                    0 -> (wrapper.pagerView as ViewPager).adapter!!.count > 0
                    else -> (wrapper.pagerView as ViewPager2).adapter!!.itemCount > 0
                }
                if (hasPages) {
                    val attached = indicator.pager!! as PagerWrapper
                    // The old listener is detached first, so running this again does not leave two
                    // listeners attached to the same pager.
                    when (attached.pagerType) {
                        0 -> {
                            val listener = attached.pageListener as ViewPager.OnPageChangeListener?
                            if (listener != null) {
                                (attached.pagerView as ViewPager).removeOnPageChangeListener(listener)
                            }
                        }
                        else -> {
                            val callback = attached.pageListener as PageChangeCallback?
                            if (callback != null) {
                                ((attached.pagerView as ViewPager2).c.b as MutableList<Any?>).remove(callback)
                            }
                        }
                    }
                    // The new listener is stored in pageListener so that the next run can find it
                    // and remove it.
                    val del = IndexedCallback(indicator as DotsIndicator)
                    val t = indicator.pager!! as PagerWrapper
                    when (t.pagerType) {
                        0 -> {
                            val listener = ViewPagerListener(del, 0)
                            t.pageListener = listener
                            (t.pagerView as ViewPager).addOnPageChangeListener(listener)
                        }
                        else -> {
                            val callback = PageCallbackAdapter(del, 1)
                            t.pageListener = callback
                            ((t.pagerView as ViewPager2).c.b as MutableList<Any?>).add(callback)
                        }
                    }
                    // Replays the current page with a zero offset, so the dots reflect the pager
                    // at once instead of waiting for the next scroll.
                    del.onPageScrolled(0.0f, (indicator.pager!! as PagerWrapper).currentPage())
                }
            }
            22 -> UnityAdsImplementation.b(payload as IUnityAdsTokenListener)
            23 -> BiddingBaseManager.a(payload as BiddingBaseManager)
            24 -> ShowOperationState.c(payload as ShowOperationState)
            25 -> BannerView.a(payload as BannerView)
            26 -> ScarBannerContainer.a(payload as ScarBannerContainer)
            // Kind 27 casts the payload to l_2 but calls s_2.c, so the method's parameter type
            // decides what payload is accepted.
            27 -> s_2.c(payload as l_2)
            28 -> z_2.b(payload as z_2)
            else -> i_2.a(payload as i_2)
        }
    }
}
