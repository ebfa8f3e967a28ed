/*
 * Runs one of many small posted tasks from a single Runnable class, choosing the task by an
 * integer code fixed at construction. Each instance pairs a target object with a code, and run()
 * casts the target to the type that code expects before acting on it, so a mismatched pair fails
 * with a ClassCastException when the task runs. Most codes forward the target to one call on its
 * class. A few do the work inline, the largest being code 5, which drains and merges a queue of
 * pending text-input commands.
 */
package app.dispatch2

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager

import app.textinput.InputCommand
import app.textinput.ViewWrapper

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.hm.admanagerx.AppOpenAdX
import com.hm.admanagerx.AppOpenAdXApp
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView
import com.revenuecat.purchases.amazon.AmazonBilling
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import com.vungle.ads.q_2

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity

import app.actions.runPaywallStaggeredEntrance
import app.callbacks2.AfterResetBinding
import app.coroutines.Lazy
import app.deferred.DeferredAction
import app.download.DownloadHandler
import app.elements.ElementSink
import app.keyboard.ActionHandler
import serial.MutableObjectList
import app.support.DocumentResult
import app.support.InternalErrorException

/**
 * Holds no state beyond the target and code, so the same instance can be posted more than once and
 * repeats the same action each time.
 */
class DispatchRunnable(
    val target: Any,
    val code: Int,
) : Runnable {
    @Suppress("BoxedPrimitiveEquality")
    override fun run() {
        when (code) {
            // Wraps the binding in a ContextElement tagged 3 and hands it to the binding's own
            // elementSink.
            0 -> with(target as AfterResetBinding) { (elementSink as ElementSink).accept(ContextElement(this, 3)) }
            1 -> with(target as CustomSwitchView) { applyCheckedState(false) }
            2 -> with(target as LinearLayout) {
                // Collects the children in index order as they are at run time, not at posting
                // time.
                val children =
                    (0 until childCount).map { this.getChildAt(it) }
                runPaywallStaggeredEntrance(children)
            }
            3 -> DefaultAnalyticsCollector.R(target as DefaultAnalyticsCollector)
            4 -> DefaultPreloadManager.h(target as DefaultPreloadManager)
            5 -> with(target as ViewWrapper) {
                val result: DocumentResult = documentResult
                // Pending is cleared before the queue is read.
                pending = null
                val queue: MutableObjectList = commands
                val v: View = view
                // When this view lacks focus and another view in the same window holds focus as a
                // text editor, the queued commands are discarded without acting, so they never
                // show, hide or restart input for that other editor.
                if (!v.isFocused) {
                    val focus = v.rootView.findFocus()
                    if (focus != null && focus.onCheckIsTextEditor()) {
                        queue.clear()
                        return
                    }
                }
                val content = queue.content
                val size = queue.size
                var keyboardEvent: Boolean? = null
                var inside: Boolean? = null
                // Queued commands are coalesced so the input is restarted and the keyboard toggled at most once.
                for (i in 0 until size) {
                    val command = content[i] as InputCommand
                    // Ordinals 0 and 1 override everything before them; ordinals 2 and 3 only set
                    // inside, and are ignored once a prior ordinal 1 made keyboardEvent false.
                    // Example: queue [ordinal 1, ShowKeyboard] leaves keyboardEvent=false and
                    // inside=false, so the keyboard is hidden. Queue [ShowKeyboard, another
                    // ordinal-2/3 command] leaves keyboardEvent null, so there is no restart, and
                    // inside follows the last command.
                    when (command.ordinal) {
                        0 -> {
                            keyboardEvent = true
                            inside = keyboardEvent
                        }
                        1 -> {
                            keyboardEvent = false
                            inside = keyboardEvent
                        }
                        2, 3 -> if (keyboardEvent != false) inside = command == InputCommand.ShowKeyboard
                        else -> throw InternalErrorException(13)
                    }
                }
                // Any other ordinal throws before this point and leaves the queue uncleared;
                // otherwise the queue is emptied before acting, so each command is applied once.
                queue.clear()
                // With keyboardEvent true, input is restarted before the keyboard is shown; with
                // false, it is restarted after the hide. Null means no restart.
                if (keyboardEvent == true) {
                    ((result.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(result.view as View?)
                }
                if (inside != null) {
                    val onInside = result.keyboard as DownloadHandler
                    if (inside) (onInside.handler as ActionHandler).show() else (onInside.handler as ActionHandler).hide()
                }
                if (keyboardEvent == false) {
                    ((result.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(result.view as View?)
                }
            }
            6 -> with(target as FileMangerActivity) { navState = 2 }
            // Codes 7 to 28 each pass the target to a single call on its class and add no logic of
            // their own here.
            7 -> DeferredAction.execute(target as DeferredAction)
            8 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            9 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            10 -> MaxFullscreenAdImpl.i(target as MaxFullscreenAdImpl)
            11 -> MaxFullscreenAdImpl.b_2.d(target as MaxFullscreenAdImpl.b_2)
            12 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            13 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            14 -> com.applovin.impl.sdk.k_2.b(target as com.applovin.impl.sdk.k_2)
            15 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            16 -> MaxNativeAdView.c(target as MaxNativeAdView)
            17 -> MaxAdPlacer.c(target as MaxAdPlacer)
            18 -> (target as AppOpenAdX).showAdOnStart()
            19 -> (target as AppOpenAdXApp).showAdOnStart()
            20 -> AmazonBilling.a(target as AmazonBilling)
            // The only code whose target is a Throwable rather than a component.
            21 -> Dispatcher.b(target as Throwable)
            22 -> SimulatedStoreBillingWrapper.a(target as SimulatedStoreBillingWrapper)
            23 -> UnityAdsImplementation.b(target as IUnityAdsTokenListener)
            24 -> BiddingBaseManager.c(target as BiddingBaseManager)
            25 -> ShowOperationState.a(target as ShowOperationState)
            26 -> BannerView.a(target as BannerView)
            27 -> ScarBannerContainer.a(target as ScarBannerContainer)
            // The method's class differs from the target's cast type here. Every code not listed,
            // including negative ones, treats the target as q_2.
            28 -> com.vungle.ads.l_2.b(target as com.vungle.ads.internal.executor.f_2)
            else -> q_2.b(target as q_2)
        }
    }
}
