/*
 * Adapts a single wrapped object to many callback and reader interfaces, and the integer kind
 * records which role that object plays. Each constructor sets the kind and builds or stores the
 * target. Each interface method then casts the target to the type its role needs, so only the
 * methods that match the construction path can be called without a ClassCastException. The main
 * groups are byte reading over an InputStream, nested scrolling and flinging over a
 * CollapsingScrollSpec, menu forwarding to a MenuHostPresenter, table version counters kept in a
 * flow, and settings and report handling.
 */
package app.wrapper

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import accessibility.ViewCommand
import app.ads2.AdConfig2
import app.ads2.AdLoadListener
import ads.ScarAdLoader
import adunits.LoadedAd
import android.app.Activity
import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.billing.PricingFlowCollector
import app.callback2.BundleCallback
import collapsing.CollapsingFling
import collapsing.CollapsingScrollSpec
import com.bumptech.glide.load.data.DataRewinder
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import common.DelayedTask
import common.OffsetMath
import content.ContentInfoHolder
import core.BitmapStore
import app.flow2.StateFlowFactory
import flows.ValueFlow
import fonts.TypefaceListener
import geometry.OffsetValues
import holders.ValueHolder
import imagecache.BitmapCache
import imagecache.CacheKey
import imagecache.CachedBitmap
import imageheader.ByteReader
import imageheader.StreamEndException
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.measurement.bridge.AppMeasurementEventRelay
import menu.MenuCallback
import menu.MenuModel
import menu.SubMenuModel
import nestedscroll.NestedScrollHandler
import org.json.JSONException
import org.json.JSONObject
import app.paywall5.PaywallFragment
import app.binding.PaywallBinding2
import app.selvelin.SelveLin
import video.player.PlayerListener
import presenter.MenuHostPresenter
import providers.SettingsContext
import settings.AppSettings
import settings.SettingsTransform
import settingstransforms.DefaultSettingsTransform
import settingstransforms.V3SettingsTransform
import firebase.util.BillingState
import app.storage2.OfferingsWrapper
import text.TextStyleHolder
import threads.WorkerThreadFactory
import units.VelocityValue
import updates.UpdateServiceClient
import app.util2.MiscUtils
import windowlayout.LayoutInfoConsumer
import windowproxy.ConsumerHandler
import windowproxy.ListenerSubscription

/**
 * Generic wrapper that holds a target object and selects a delegate interface based on [kind].
 */
class DelegatingWrapper :
    ViewCommand,
    AdLoadListener,
    org.chromium.net.d_2,
    ByteReader,
    UpdateServiceClient,
    BundleCallback,
    ContentInfoHolder,
    DataRewinder<Any>,
    MenuCallback,
    SuccessContinuation<Any?, Any?>,
    PlayerListener,
    NestedScrollHandler,
    TypefaceListener,
    BitmapCache {
    /**
     * Role tag chosen by the constructor, and toString is the only code here that reads it.
     */
    val kind: Int
    /**
     * The wrapped object. It is never reassigned, so the first cast in any method fixes which role
     * this instance can serve.
     */
    val target: Any

    /** Wraps [target]; [kind] tells which role it plays. */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /** Wraps a node provider chosen by platform version. */
    constructor() {
        kind = WRAPPER_KIND_SETTINGS_LISTENER
        target =
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later the newer provider is used, and older platforms get the
                // legacy one. Both receive this wrapper as their callback.
                NodeProviderApi26(this)
            } else {
                NodeProviderLegacy(this)
            }
    }

    /** Wraps a cached thread pool whose threads come from [factory]. */
    constructor(factory: WorkerThreadFactory) {
        kind = WRAPPER_KIND_CONFIGURATION_PROVIDER
        // With a core size of 0, an unbounded maximum and a SynchronousQueue, each task goes
        // straight to an idle thread or to a new one, so tasks never queue. Threads left idle for
        // 60 seconds end, which leaves none alive when there is no work.
        target =
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(),
                factory,
            )
    }

    /** Wraps a platform [ContentInfo]. */
    constructor(contentInfo: ContentInfo) {
        kind = WRAPPER_KIND_CONTENT_INFO
        target = contentInfo
    }

    /** Holds one version counter per table, all starting at zero. */
    constructor(size: Int) {
        kind = WRAPPER_KIND_ENTRY_SISTER
        // The IntArray is the flow's starting value, with one zero slot per table index.
        // markTablesChanged later swaps whole copies of this array.
        target = StateFlowFactory.create(IntArray(size))
    }

    /**
     * Always returns false, whatever arguments it gets.
     */
    fun handleCallback(
        p0: Int,
        p1: Int,
        p2: Bundle?,
    ): Boolean = false

    /** Loads the platform Consumer interface through the wrapped class loader. */
    fun consumerClass(): Class<*> = (target as ClassLoader).loadClass("java.util.function.Consumer")

    override fun consumeScrollDelta(
        source: Int,
        layoutDirection: Long,
        preferred: Long,
    ): Long {
        // If isEnabled reports false, the scroll is ignored and 0L reports that nothing was
        // consumed.
        val wrapper = target as CollapsingScrollSpec
        val pager = wrapper.state
        val isContentScroll = wrapper.isEnabled.invoke() as Boolean
        if (!isContentScroll) return 0L

        // The accumulated total always gains the vertical delta, even on the paths below that then
        // return 0L.
        pager.accumulated.writeFloat(OffsetValues.vertical(layoutDirection) + pager.accumulated.readFloat())

        // A negative preferred or incoming delta is applied to the offset at once. The result is
        // the difference actually recorded, so if updateOffset limits the value only the applied
        // part is reported. For example, with offset 100 and a delta of -30 the new offset is 70,
        // reported as (0, -30) when nothing limits it.
        if (OffsetValues.vertical(preferred) < 0f || OffsetValues.vertical(layoutDirection) < 0f) {
            val beforePage = pager.offset.readFloat()
            pager.updateOffset(OffsetValues.vertical(layoutDirection) + pager.offset.readFloat())
            return OffsetMath.offsetOf(0f, pager.offset.readFloat() - beforePage)
        }
        // A positive preferred value with no incoming delta clears the accumulated total before
        // the preferred value is applied below.
        if (OffsetValues.vertical(layoutDirection) == 0f && OffsetValues.vertical(preferred) > 0f) {
            pager.accumulated.writeFloat(0.0f)
        }
        // A positive preferred value moves the offset by that amount, and only the vertical change
        // is returned.
        if (OffsetValues.vertical(preferred) > 0f) {
            val beforePage = pager.offset.readFloat()
            pager.updateOffset(OffsetValues.vertical(preferred) + pager.offset.readFloat())
            return OffsetMath.offsetOf(0f, pager.offset.readFloat() - beforePage)
        }
        return 0L
    }

    override suspend fun performFling(
        available: Long,
        preferred: Long,
    ): VelocityValue {
        // The default handling runs first, and its result is combined with the collapsing fling's
        // result so that neither is lost.
        val super2 = super<NestedScrollHandler>.performFling(available, preferred).packed
        val wrapper = target as CollapsingScrollSpec
        val wrapped =
            CollapsingFling.fling(
                wrapper.state,
                VelocityValue.vertical(preferred),
                wrapper.flingSpec,
                wrapper.flingDecay,
            )
        return VelocityValue(VelocityValue.combine(super2, wrapped.packed))
    }

    override fun rewindAndGet(): Any {
        val buffer = target as ByteBuffer
        // Only the position is reset to 0, and the limit stays as it was, so the same bytes can be
        // read again from the start.
        buffer.position(0)
        return buffer
    }

    override fun cleanup() {
    }

    override fun onTypefaceFailed(reason: Int) {
    }

    override fun forwardMenuChange(
        menu: MenuModel,
        isCollapsing: Boolean,
    ) {
        // A submenu first closes its parent's root menu, without the flag, and the change is then
        // passed to the presenter's callback if one is set.
        if (menu is SubMenuModel) menu.parentMenu.rootMenu().close(false)
        (target as MenuHostPresenter).callback?.forwardMenuChange(menu, isCollapsing)
    }

    /**
     * Reads big-endian, high byte first, because Kotlin evaluates the left operand first. Bytes
     * 0x01 then 0x02 give 258, and the end of the stream raises StreamEndException from readByte.
     */
    override fun readUnsignedShort(): Int = (readByte().toInt() shl 8) or readByte().toInt()

    override fun f(): FileChannel =
        when (val fd = target as ParcelFileDescriptor) {
            else -> {
                // statSize is -1 when the descriptor is not a regular file. The descriptor is
                // closed before the throw so it is not left open.
                if (fd.statSize == -1L) {
                    fd.close()
                    throw IllegalArgumentException("Not a file: $fd")
                } else {
                    // The channel comes from an auto-closing stream, so closing that stream also
                    // closes the descriptor.
                    ParcelFileDescriptor.AutoCloseInputStream(fd).channel
                }
            }
        }

    /**
     * Always a miss: this wrapper only writes into the store through putBitmap.
     */
    override fun getBitmap(key: CacheKey): CachedBitmap? = null

    override fun readFully(
        length: Int,
        bytes: ByteArray,
    ): Int {
        var total = 0
        var read = 0
        // Loops because one read may return fewer bytes than asked. With length 10 and 4 bytes
        // left, the first read gives 4, the next gives -1, and 4 is returned.
        while (total < length) {
            read = (target as InputStream).read(bytes, total, length - total)
            if (read == -1) break
            total += read
        }

        // The end-of-stream error is raised only when no byte was read at all. A length of 0 skips
        // the loop and returns 0.
        if (total == 0 && read == -1) {
            throw StreamEndException()
        }
        return total
    }

    override val contentInfo: ContentInfo
        get() = target as ContentInfo

    override val source: Int
        get() = (target as ContentInfo).source

    override fun putBitmap(
        key: CacheKey,
        value: Bitmap,
        meta: Map<String, Any?>,
    ) {
        (target as BitmapStore).putBitmap(
            key,
            value,
            meta,
            MiscUtils.bitmapByteSize(value),
        )
    }

    override val clip: ClipData
        get() = (target as ContentInfo).clip

    override fun scrollToPreviousPage(view: View): Boolean {
        val viewPager = view as ViewPager2
        val u = target as AfterResetBinding
        // The target page is one before the page of the ViewPager2 passed in, but it is applied to
        // the binding's pager, and only while that pager accepts user input.
        val targetPage = viewPager.currentItem - 1
        val pager = u.viewPager as ViewPager2
        if (pager.isUserInputEnabled) {
            pager.setCurrentItemInternal(targetPage, true)
        }
        // Returns true even when input is disabled and no page change happens.
        return true
    }

    override fun onTypefaceLoaded(typeface: Typeface) {
        val p = target as TextStyleHolder
        // The view is invalidated only when applying the typeface reports a change.
        if (p.applyTypeface(typeface)) {
            p.invalidate(false)
        }
    }

    override fun readByte(): Short {
        val result = (target as InputStream).read()
        // Any value from 0 to 255 is widened to Short, and -1 (end of stream) becomes
        // StreamEndException.
        return if (result == -1) throw StreamEndException() else result.toShort()
    }

    override fun onAdLoaded() {
        val b = target as ValueHolder
        (b.loader as ScarAdLoader).ads.put(
            (b.config as AdConfig2).adUnitId,
            b.ad as LoadedAd,
        )
    }

    override fun onError() {
        val paywallFragment = target as PaywallFragment
        // On a player error the hero media is reset.
        paywallFragment.resetHeroMedia()
    }

    override fun onFirstFrame() {
        val paywallFragment = target as PaywallFragment
        // This guard makes the switch run at most once, and only while the fragment is attached
        // and its binding exists.
        if (!paywallFragment.heroImageShown && paywallFragment.isAdded &&
            paywallFragment._binding != null
        ) {
            paywallFragment.heroImageShown = true
            // The pending video job is cancelled and cleared before the delayed task is posted to
            // the hero video view.
            paywallFragment.videoJob?.cancel(null)
            paywallFragment.videoJob = null
            (paywallFragment.getBinding() as PaywallBinding2).heroVideo.post(DelayedTask(paywallFragment, 4))
        }
    }

    override val flags: Int
        get() = (target as ContentInfo).flags

    override fun onSubMenuSelected(subMenu: MenuModel): Boolean {
        val presenter = target as MenuHostPresenter
        // Returns false when the selection is the presenter's own menu. Otherwise the item id is
        // recorded before the callback runs, and false is returned if there is no callback.
        if (subMenu === presenter.menu) return false
        presenter.openSubMenuId = (subMenu as SubMenuModel).item.itemId
        return presenter.callback?.onSubMenuSelected(subMenu) ?: false
    }

    override fun accept(bundle: Bundle) {
        (target as AppMeasurementEventRelay).logEventIfAllowed("clx", "_ae", bundle)
    }

    fun onNotify(
        request: Int,
        executor: NodeInfo,
        callback: String,
        client: Bundle?,
    ) {
    }

    override fun skip(bytesToSkip: Long): Long {
        val inputStream = target as InputStream
        // A negative count skips nothing and returns 0.
        if (bytesToSkip < 0L) {
            return 0L
        }
        var remaining = bytesToSkip
        while (remaining > 0L) {
            var skipped = inputStream.skip(remaining)
            if (skipped <= 0L) {
                // skip() may make no progress before the end, so step a single byte instead
                if (inputStream.read() == -1) break
                skipped = 1L
            }
            remaining -= skipped
        }
        // Returns the number of bytes actually skipped. For example, a request for 5 bytes with
        // only 3 left returns 3.
        return bytesToSkip - remaining
    }

    suspend fun collectFlow(collector: PricingFlowCollector): Nothing = (target as ValueFlow).collect(collector)

    override fun then(task: Any?): Task<Any?> {
        // Runs as a task continuation, so the previous task's result arrives here as the settings.
        val appSettings = task as AppSettings?
        val configurationProvider = target as OfferingsWrapper
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            // With no settings, the cached reports stay unsent but the chain still completes with
            // a null result.
            return Tasks.forResult(null)
        }

        val billingState = configurationProvider.billingState as BillingState
        // The billing state is prepared before cached reports are sent, and sendCompletion is then
        // completed. trySetResult does not fail if it was already completed.
        BillingState.prepare(billingState)
        billingState.reportSender.sendCached(null, billingState.appInfo.id)
        billingState.sendCompletion.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        // Only the content-info role gets a custom text form. Every other kind falls back to the
        // default.
        if (kind == WRAPPER_KIND_CONTENT_INFO) {
            return "ContentInfoCompat{${target as ContentInfo}}"
        }

        return super.toString()
    }

    override fun consumeFling(
        position: Int,
        layoutDirection: Long,
    ): Long {
        val wrapper = target as CollapsingScrollSpec
        val pager = wrapper.state
        val isContentScroll = wrapper.isEnabled.invoke() as Boolean
        // Applies only when enabled and when the vertical part is zero or negative. Upward values
        // are left for other handlers.
        if (isContentScroll && !(OffsetValues.vertical(layoutDirection) > 0f)) {
            val beforeScroll = pager.offset.readFloat()
            pager.updateOffset(OffsetValues.vertical(layoutDirection) + pager.offset.readFloat())
            // A non-zero result is returned only if the offset really changed, built by copyWith
            // from the incoming value. Otherwise 0L is returned.
            if (beforeScroll != pager.offset.readFloat()) {
                return OffsetValues.copyWith(layoutDirection, 2, 0f)
            }
        }
        return 0L
    }

    /**
     * Always returns null, for any position.
     */
    fun findHolder(position: Int): NodeInfo? = null

    /** Registers a window layout listener on [component] through a proxied Consumer. */
    fun addWindowLayoutListener(
        component: Any,
        type: kotlin.jvm.internal.e_2,
        activity: Activity,
        consumer: LayoutInfoConsumer,
    ): ListenerSubscription {
        // A dynamic proxy implements the Consumer type as loaded by the wrapped ClassLoader, so
        // the component's reflective method receives an argument of the type it expects. Calls on
        // the proxy go to the handler, which wraps the given consumer.
        val handler = ConsumerHandler(type, consumer, 0)
        val proxy = Proxy.newProxyInstance(target as ClassLoader, arrayOf(consumerClass()), handler)
        component.javaClass
            .getMethod("addWindowLayoutInfoListener", Activity::class.java, consumerClass())
            .invoke(component, activity, proxy)
        // The subscription keeps the same proxy instance, because removal has to pass the exact
        // object that was registered.
        val removeMethod: Method = component.javaClass.getMethod("removeWindowLayoutInfoListener", consumerClass())
        return ListenerSubscription(removeMethod, component, proxy)
    }

    /**
     * Always returns null, for any position.
     */
    fun getFallbackConsumer(position: Int): NodeInfo? = null

    /** Bumps the version counter of every table in [tableIds]. */
    fun markTablesChanged(tableIds: Set<Int>) {
        // An empty set changes nothing and never touches the flow.
        if (!tableIds.isEmpty()) {
            val flow = target as ValueFlow
            var current: Any?
            var updated: IntArray
            // Copy-on-write compare-and-set loop. A fresh array is built from the current one and
            // retried if another writer swapped the value first. For example, [0,2,5] with ids
            // {1,5} becomes [0,3,5], and ids outside the array are ignored.
            do {
                current = flow.value
                val versions = current as IntArray
                val size = versions.size
                updated = IntArray(size)
                for (index in 0 until size) {
                    updated[index] = if (tableIds.contains(index)) versions[index] + 1 else versions[index]
                }
            } while (!flow.compareAndSet(current, updated))
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): AppSettings {
        // getInt throws JSONException when the key is missing or not a number.
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        // Only version 3 gets its own transform. Every other version logs an error and uses the
        // default values.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.",
                null,
            )
            transform = DefaultSettingsTransform()
        } else {
            transform = V3SettingsTransform()
        }
        return transform.parse(target as SettingsContext, json)
    }

    override fun provide(): Any {
        // The wrapped client supplies the value, and a null result throws instead of being
        // returned.
        val result = (target as UpdateServiceClient).provide() as SelveLin?
        if (result == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return result
    }

    companion object {
        /**
         * Role codes stored in kind. Only the content-info code is tested, in toString.
         */
        private const val WRAPPER_KIND_CONTENT_INFO = 6
        private const val WRAPPER_KIND_ENTRY_SISTER = 7
        private const val WRAPPER_KIND_SETTINGS_LISTENER = 11
        private const val WRAPPER_KIND_CONFIGURATION_PROVIDER = 16
    }
}
