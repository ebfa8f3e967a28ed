/*
 * Bundles many unrelated single-argument callbacks into one function type. It picks the behaviour
 * by kind and casts target and the argument to whatever that kind expects. The kind is fixed at
 * construction, and a target or argument of the wrong type fails with a ClassCastException inside
 * invoke. Branches either perform side effects and return Unit or return a computed value, such as
 * a rendered string. The secondary constructor wraps a no-argument block as kind 13, which runs
 * the block and ignores the argument.
 */
package app.billing5.merged

import android.media.MediaScannerConnection
import android.util.Log
import android.view.View
import android.widget.TextView
import app.dialogs.FileDetailsSheet
import app.dialogs.OptionsBottomSheet
import app.files.vm.StorageFilesFragment
import app.offerings.OfferingsCache
import app.pellato.PellaToFragment
import app.paywall.host.SelveLin
import app.paywall.screens.OfferPaywallFragment
import app.paywall.trial.CompletionCallback
import app.paywall.trial.TrialTogglePaywallFragment
import app.paywallkit.R
import app.paywallkit.databinding.FragmentTrialPaywallBinding
import app.ui.main.MediaScanLogger
import app.utils.AppFlags
import app.utils.isPremium
import billing.BillingFlowResult
import com.revenuecat.purchases.Offerings
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.paywall6.PaywallResult3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class CallbackAdapter(val target: Any?, val kind: Int) : (Any?) -> Any? {

    constructor(block: () -> Any?) : this(block, 13)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // Reports success together with the response code, which is replaced by 0 when the
            // flow was cancelled. For example, a cancelled result with code 1 arrives as (success,
            // 0).
            0 -> {
                val onResult = target as (Any?, Any?) -> Any?
                val result = o as BillingFlowResult
                onResult(result.success, if (!result.cancelled) result.responseCode else 0)
                Unit
            }
            1 -> {
                val serializer = target as go.a_2
                val builder = o as io.a_2
                builder.b = serializer.c as List<Annotation>
                Unit
            }
            2 -> {
                val descriptor = target as ko.z0_2
                val index = o as Int
                descriptor.e[index] + ": " + descriptor.g(index).h()
            }
            3 -> {
                val serializer = target as ko.m1_2
                val builder = o as io.a_2
                // Registers three child descriptors under the labels first, second and third, in
                // that order.
                builder.a("first", serializer.a.descriptor)
                builder.a("second", serializer.b.descriptor)
                builder.a("third", serializer.c.descriptor)
                Unit
            }
            4 -> {
                // Renders a type projection as "*", "T", "in T" or "out T"
                val projection = o as pn.r_2
                val variance = projection.a
                val type = projection.b
                // A null variance stands for a star projection. Otherwise the ordinal selects the
                // prefix, so ordinal 2 with the text String yields out String.
                if (variance == null) {
                    "*"
                } else {
                    val text = (type as? kotlin.jvm.internal.f0_2)?.a(true) ?: type.toString()
                    when (variance.ordinal) {
                        0 -> text
                        1 -> "in $text"
                        2 -> "out $text"
                        else -> throw aa.e_2(13)
                    }
                }
            }
            5 -> {
                val encoder = target as mo.p_2
                val node = o as lo.m
                encoder.N(um.m.g1(encoder.a) as String, node)
                Unit
            }
            6 -> {
                (target as Ref.ObjectRef<Any?>).element = o as lo.m
                Unit
            }
            7 -> {
                val activity = target as PDFSplitingActivity
                val pages = o as Int
                Log.e("TAG", "onTotalPagesCreate: $pages")
                // Computes an integer percentage of pages against pageCount; for example, 5 of 20
                // gives 5 * 100 / 20 = 25. The value is only logged.
                Log.e("percentageeeeeeee", "-> " + pages * 100 / activity.pageCount)
                // splitDone is raised only for non-premium users, and premium users leave it
                // unchanged.
                if (!isPremium(activity, null)) {
                    AppFlags.splitDone = true
                }
                Unit
            }
            8 -> {
                val cache = target as OfferingsCache
                val offerings = o as Offerings
                cache.offerings.set(offerings)
                // The fetch time is stored in epoch milliseconds next to the offerings it belongs
                // to.
                cache.fetchedAt = System.currentTimeMillis()
                Unit
            }
            9 -> {
                val activity = target as PurchasingActivity3
                // onLoaded runs only on a change from false to true. A false resets the flag, so
                // the sequence true, true, false, true calls onLoaded twice.
                if (!(o as Boolean)) {
                    activity.loaded = false
                } else if (!activity.loaded) {
                    activity.loaded = true
                    activity.onLoaded()
                }
                Unit
            }
            10 -> {
                val fragment = target as OfferPaywallFragment
                val productId = o as String
                fragment.launchPurchase(productId)
                Unit
            }
            11 -> {
                (target as gp.n).i = o as c8.b_2
                Unit
            }
            12 -> (target as q7.x_2).g(o as q7.a_2)
            13 -> (target as () -> Any?).invoke()
            14 -> {
                val host = target as SelveLin
                val result = o as PaywallResult3
                // Any result other than Purchased, including failures, counts as a dismissal.
                if (result !is PaywallResult3.Purchased) {
                    host.onDismissed?.invoke()
                }
                Unit
            }
            15 -> (target as e1.m).b(o as Int)
            16 -> {
                val fragment = target as TrialTogglePaywallFragment
                val enabled = o as Boolean
                // selectedProductId is updated before the button text, plan cards, label and price
                // are refreshed from the same enabled value.
                fragment.selectedProductId = if (enabled) fragment.trialProductId else fragment.regularProductId
                (fragment.binding as FragmentTrialPaywallBinding).ctaButton.text = fragment.resolveCtaText(enabled)
                fragment.updatePlanCards(enabled)
                (fragment.binding as FragmentTrialPaywallBinding).trialLabel.text =
                    fragment.getString(if (enabled) R.string.free_trial_enabled else R.string.enable_free_trial)
                fragment.refreshPrice()
                Unit
            }
            17 -> {
                val fragment = target as PellaToFragment
                val list = o as List<*>?
                if (list != null) {
                    fragment.files = list as ArrayList<File>
                    un.b0_2.z(un.b0_2.b(bo.d_2.a), null, androidx.work.f_2(fragment, null, 15), 3)
                    // An empty list shows only the empty view. A non-empty list hides the empty
                    // view and shows the list.
                    if (fragment.files.size == 0) {
                        fragment.binding!!.emptyView.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                    } else {
                        fragment.binding!!.emptyView.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                    }
                    fragment.binding!!.progressBar.visibility = View.GONE
                }
                Unit
            }
            18 -> {
                (target as FileDetailsSheet).fileSize = o as Long?
                Unit
            }
            19 -> {
                (target as OptionsBottomSheet).fileSize = o as Long?
                Unit
            }
            20 -> {
                val fragment = target as StorageFilesFragment
                val list = o as List<*>?
                if (list != null) {
                    fragment.files = list as ArrayList<File>
                    Log.e("Obbserdddvvv", fragment.files.size.toString())
                    // Unlike kind 17, an empty list does not make the empty view visible here, and
                    // the progress bar is not touched.
                    if (fragment.files.size != 0) {
                        fragment.binding!!.emptyView.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                    }
                    // The adapter receives the same list reference the fragment holds, then
                    // redraws every row.
                    val adapter = fragment.adapter!!
                    adapter.files = fragment.files
                    adapter.notifyDataSetChanged()
                }
                Unit
            }
            // Returning a placeholder when the collection contains itself stops toString from
            // recursing without end.
            21 -> if (o === target as um.a_2) "(this Collection)" else o.toString()
            22 -> {
                val map = target as um.f_2
                val entry = o as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Keys and values that are the map itself render as (this Map), so an entry whose
                // value is the map prints as key=(this Map).
                val keyPart = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyPart.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            23 -> {
                val activity = target as ImageViewerActivity
                val path = o as String?
                if (path!!.length > 0) {
                    val file = File(path)
                    (activity.binding.titleText as TextView).text = file.name.toString()
                    activity.imagePath = path
                    AppFlags.imageSaved = true
                    // Scan failures are caught and printed, so the title, path and imageSaved flag
                    // set above stay in place.
                    try {
                        MediaScannerConnection.scanFile(activity, arrayOf(path), null, MediaScanLogger(6))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Unit
            }
            24 -> {
                (target as z0.y_2).x(o)
                Unit
            }
            25 -> {
                val recomposer = target as z0.w1_2
                val cause = o as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(cause)
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    // Whether a job is present decides the end state. With a job, the state moves
                    // to ShuttingDown and the job is cancelled before a completion callback is
                    // attached. Without one, the cancellation is stored and the state becomes
                    // ShutDown at once. Both paths run under the same lock.
                    if (job != null) {
                        recomposer.t.k(null, z0.u1_2.ShuttingDown)
                        job.a(cancellation)
                        recomposer.q = null
                        job.w(CompletionCallback(20, recomposer, cause))
                    } else {
                        recomposer.d = cancellation
                        recomposer.t.k(null, z0.u1_2.ShutDown)
                    }
                }
                Unit
            }
            26 -> {
                val consumer = target as y.g0_2
                if (o is j1.c0_2) {
                    o.g(4)
                }
                consumer.a(o)
                Unit
            }
            27 -> {
                val resolver = target as z2.s_2
                val request = o as z2.n0_2
                resolver.a(z2.n0_2(null, request.b, request.c, request.d, request.e)).value
            }
            else -> {
                val serializer = target as zh.g0_2
                val ex = o as a5.c_2
                // A corrupted DataStore is logged as a warning and answered with a freshly built
                // value rather than by rethrowing.
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
                zh.f0_2(serializer.a_5.a(null), null, null)
            }
        }
    }
}
