/*
 * Runs one of about thirty actions picked by a fixed integer id, applying it to a single stored
 * object that is cast to whatever type that action expects. Most ids just forward the object to a
 * static handler. The inline branches run a content-capture change check that reports vanished
 * nodes and then appearing ones, advance a purchase pager, restart a disconnected billing
 * connection, open language selection from settings, and advance a paywall pager on a timer.
 * Whoever builds the runnable must pair the id with the right object, because a mismatch fails its
 * cast with ClassCastException when run executes.
 */
package app.callbacks3

import android.content.Intent
import android.net.Network
import android.os.Trace
import android.webkit.WebView
import app.binding.PaywallBinding4
import kotlin.Unit
import app.paywall4.PaywallFragment2
import billing.BillingClientListener
import billing.BillingManager
import billing.ConnectionState
import capture.CaptureEvent
import capture.CaptureEventType
import capture.ContentCaptureTracker
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import org.json.JSONObject
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity

class SwitchRunnable(val clazz: Any?, val id: Int) : Runnable {
    /**
     * Any id outside 0 to 28, including negatives, falls into the final branch, which treats the
     * object as a PaywallFragment2.
     */
    override fun run() {
        when (id) {
            21 -> {
                val tracker = this.clazz as ContentCaptureTracker
                val enabled = tracker.isEnabled()
                val view = tracker.view
                // When the tracker is disabled, the whole check is skipped and changeCheckPending
                // keeps its current value.
                if (enabled) {
                    // Each beginSection is closed by its matching finally, so the trace sections
                    // stay balanced even if refreshLayout, the scan or sendAppearEvents throws.
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        view.refreshLayout(true)
                        val previousIds = tracker.previousIds
                        val elements = previousIds.elements
                        val metadata = previousIds.metadata
                        // Walk every occupied slot of the previous id set and report ids that are gone
                        val lastIndex = metadata.size - 2
                        // Each long of metadata carries eight one-byte slot markers, matching
                        // eight elements. lastIndex is size minus 2, so a metadata array of 3
                        // longs scans only groups 0 and 1, and an array shorter than 2 skips the
                        // scan.
                        if (lastIndex >= 0) {
                            var groupIndex = 0
                            while (true) {
                                var group = metadata[groupIndex]
                                // A group is scanned unless all eight of its bytes have the top
                                // bit set and the lowest bit clear. The expression keeps exactly
                                // those top bits, so equality with the all-top-bits mask means no
                                // byte in the group qualifies.
                                if (((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // (groupIndex - lastIndex) is never positive here, so its
                                    // inverse has a clear sign bit except when the difference is
                                    // 0. With lastIndex 2, groups 0 and 1 read 8 slots and group 2
                                    // reads 8 - 1 = 7.
                                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                    for (slot in 0 until slotCount) {
                                        // Only a low byte below 128, meaning its top bit is clear,
                                        // marks a slot whose element is read. The element index is
                                        // groupIndex * 8 + slot, so slot 3 of group 2 reads
                                        // elements[19].
                                        if ((group and 0xffL) < 128L) {
                                            val nodeId = elements[(groupIndex shl 3) + slot]
                                            // currentNodes() is called again for every id read.
                                            // Each id missing from it queues one VIEW_DISAPPEAR
                                            // event and sends one signal, so three vanished ids
                                            // produce three events and three sends.
                                            if (!tracker.currentNodes().contains(nodeId)) {
                                                tracker.pendingEvents.add(
                                                    CaptureEvent(nodeId, tracker.eventTime, CaptureEventType.VIEW_DISAPPEAR, null)
                                                )
                                                tracker.eventSignal.send(Unit)
                                            }
                                        }
                                        // Shifting by 8 moves the next slot's byte into the low
                                        // position for the test above.
                                        group = group shr 8
                                    }
                                    // A shortened count happens only on the last group, so this
                                    // ends the scan there.
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                // Also ends the loop when the last group was skipped by the mask
                                // test and so never reached the break above.
                                if (groupIndex == lastIndex) {
                                    break
                                }
                                groupIndex++
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            // Appear events are computed only after all disappear events are
                            // queued, by comparing the live semantics tree against rootSnapshot.
                            tracker.sendAppearEvents(view.semanticsOwner.rootNode(), tracker.rootSnapshot)
                        } finally {
                            Trace.endSection()
                        }
                        // syncNodes and refreshSnapshot run after both passes, so the next check
                        // compares against this pass's state. The pending flag is cleared only if
                        // everything above completed without throwing.
                        tracker.syncNodes(tracker.currentNodes())
                        tracker.refreshSnapshot()
                        tracker.changeCheckPending = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            23 -> {
                val activity = this.clazz as PurchasingActivity
                // Wraps to the first page after the last one: with pageCount 3 and currentItem 2,
                // next is (2 + 1) % 3 = 0.
                val next = (activity.binding.pager.currentItem + 1) % activity.pageCount
                activity.binding.pager.currentItem = next
            }
            26 -> {
                val r = this.clazz as BillingManager
                val state = r.connectionState.get()
                // A connection attempt starts only from DISCONNECTED, so repeated posts while
                // connecting or connected do nothing. A null billingClient also skips it.
                if (state == ConnectionState.DISCONNECTED) {
                    r.billingClient?.startConnection(BillingClientListener(r))
                }
            }
            28 -> {
                val act = this.clazz as MySettingActivity
                fun launchLanguageSelection(activity: MySettingActivity) {
                    val intent = Intent(activity, SelectLanguageActivity::class.java)
                    intent.putExtra("FROM_SETTINGS", true)
                    activity.startActivity(intent)
                }
                launchLanguageSelection(act)
            }
            else -> {
                val fragment = this.clazz as PaywallFragment2
                // Nothing happens once the binding is gone or auto scroll is turned off. Because
                // no new schedule is made in that case, the cycle stops.
                if (fragment._binding != null && fragment.autoScrollEnabled) {
                    val b = fragment.binding as PaywallBinding4
                    val itemCount = b.viewPager.adapter?.itemCount ?: 0
                    // With no adapter, or with zero or one page, the pager neither moves nor
                    // reschedules. With 4 pages and currentItem 3, next is (3 + 1) % 4 = 0.
                    if (itemCount > 1) {
                        val next = (b.viewPager.currentItem + 1) % itemCount
                        b.viewPager.setCurrentItem(next, true)
                        // Rescheduling from inside the run keeps the 3000 ms cycle going for as
                        // long as the conditions above hold.
                        fragment.scheduleAutoScroll(3000L)
                    }
                }
            }
        }
    }
}
