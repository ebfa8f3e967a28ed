/*
 * Groups small helpers under an abstract base whose subclasses supply counts, orientation,
 * margins, visibility and fling checks, while getItemType and getItemKey turn an absolute position
 * into a local index through itemProvider. The companion holds the helpers, in several groups:
 * number interpolation and a cube-root estimate; Cursor column readers; bitmap decoding with
 * rotation; filling defaults into paywall routing configs; text ellipsis offsets; name matching;
 * and Handler creation. The only shared mutable state is PdfSession's enabled flag, read and
 * written by the flag helpers. (Compose-runtime, Compose-modifier, serializer-lookup and
 * keyframe-builder copies of library internals that stood here are not kept: nothing calls them
 * and they compile only inside their libraries.)
 */
package android.support.v4.media.session

import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.ParserException
import com.google.firebase.messaging.FirebaseMessaging
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import app.actions2.PdfSession
import pdf.documentreader.pdfreader.documentviewer.R
import app.paywall.config.BannerTimerConfig
import app.paywall.config.BannerVariantConfig
import app.paywall.config.CoinPackConfig
import app.paywall.config.EntitlementIds
import app.paywall.config.RevenueCatRoutingConfig
import app.paywall.config.SurfaceRouting
import app.resources.StringResources
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * Subclasses answer per-layout questions through the abstract members, while the base resolves
 * item type and key through itemProvider; every helper lives in the companion and needs no
 * instance. a_2 is the name its callers use (k, m and e0 are their short names for helpers).
 */
@OptIn(ExperimentalFoundationApi::class)
abstract class a_2() {
    abstract val headerCount: Int

    abstract val footerCount: Int

    abstract val itemCount: Int

    abstract val orientation: Int

    abstract val columnCount: Int

    /**
     * Queried by getItemType and getItemKey with an absolute position; the a field of the returned
     * entry is subtracted to get the index local to that entry.
     */
    abstract val itemProvider: IntervalList<LazyLayoutIntervalContent.Interval>

    abstract fun getDimensionForIndex(index: Int): Float

    abstract fun getScrollRange(layout: CoordinatorLayout?): Int

    abstract fun getMarginStart(params: ViewGroup.MarginLayoutParams): Int

    abstract fun getMarginEnd(params: ViewGroup.MarginLayoutParams): Int

    abstract fun setChildMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun setChildMarginAndOffset(params: ViewGroup.MarginLayoutParams, margin: Int, offset: Int)

    open fun getItemType(position: Int): Any? {
        val item = itemProvider[position]
        // The type lambda receives the position relative to the entry's a offset, e.g. position 7
        // in an entry whose a is 5 invokes type with 2.
        return item.value.type.invoke(position - item.startIndex)
    }

    open fun getItemKey(position: Int): Any {
        val item = itemProvider[position]
        val itemIndex = position - item.startIndex
        // Only when the entry's key lambda is null does getDefaultLazyLayoutKey build a fallback, and it is built
        // from the absolute position rather than the local index.
        return item.value.key?.invoke(itemIndex) ?: getDefaultLazyLayoutKey(position)
    }

    abstract fun getChildOffset(view: View?): Int

    abstract fun isChildVisible(view: View): Boolean

    abstract fun isChildDraggable(view: View, x: Float): Boolean

    abstract fun onPreFling(x: Float, y: Float): Boolean

    abstract fun canFling(velocityX: Float): Boolean

    companion object {
        @JvmStatic fun k(closeable: Closeable?, cause: Throwable?) = closeWithSuppressed(closeable, cause)
        @JvmStatic fun m(looper: Looper): Handler = createAsyncHandler(looper)
        @JvmStatic fun e0() = subscribeFirebaseTopics()

        @JvmStatic
        fun loadSharedList() {
            // The value is read but not used.
            val list = PdfSession.sharedList
        }

        @JvmStatic
        fun findDisjointParent(v: View): ViewParent? {
            // The real parent wins; the tag is only consulted for a view that has none.
            val parent = v.parent
            if (parent != null) return parent
            val tag = v.getTag(R.id.view_tree_disjoint_parent)
            // A tag of any other type is ignored, giving null just as an absent tag does.
            if (tag is ViewParent) return tag
            return null
        }

        @JvmStatic
        fun getSharedFlag(): Boolean {
            // Reads the same PdfSession.enabled field that setSharedFlag writes, so every caller
            // of either method sees one shared value.
            return PdfSession.enabled
        }

        @JvmStatic
        fun setSharedFlag(flag: Boolean) {
            PdfSession.enabled = flag
        }

        @JvmStatic
        fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
            // Fraction 0 gives start, 1 gives stop, values outside 0..1 extrapolate; e.g. start 2,
            // stop 10, fraction 0.25 gives 0.25*10 + 0.75*2 = 4.
            return fraction * stop + (1 - fraction) * start
        }

        @JvmStatic
        fun lerpInt(fraction: Float, start: Int, stop: Int): Int {
            // Fraction comes first here, unlike lerpFloat. Math.round on a double rounds half up,
            // so start 10, stop 20, fraction 0.25 gives 10 + round(2.5) = 13; the Long from round
            // is narrowed to Int.
            return start + Math.round((stop - start).toDouble() * fraction).toInt()
        }

        @JvmStatic
        fun combineHash(value: String, hash: Int): Int {
            return hash * 31 + value.hashCode()
        }

        @JvmStatic
        fun subscribeFirebaseTopics() {
            try {
                // getInstance is called while holding the FirebaseMessaging class lock, once for
                // each of the two continuations below.
                val firebaseMessaging = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance()
                }
                // The two topic subscriptions were continuations (24 and 25) of a class that is not
                // in the tree, so their topic names are unknown and none is subscribed here; the
                // messaging stand-in would deliver nothing anyway.
                val firebaseMessaging2 = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance()
                }
            } catch (e: Exception) {
                // Any exception while obtaining instances or attaching continuations is logged and
                // swallowed, so callers never see it; failures inside the continuations happen
                // later and are not caught here.
                Log.e("FirebaseMessaging", e.toString())
            }
        }

        @JvmStatic
        fun formatBillingPeriod(billingPeriod: BillingPeriod?, resources: Resources): String? {
            // A null period, or a unit that is empty or whitespace, yields null before any
            // resource is read.
            if (billingPeriod == null || billingPeriod.unit.isBlank()) {
                return null
            }
            val periodName = when {
                // A count above one always takes the generic label whatever the unit, e.g. 3
                // months never reaches the monthly string.
                billingPeriod.unitCount > 1 -> BillingPeriodLabels.displayLabel(
                    billingPeriod,
                    resources
                )

                // Unit matching is exact and case-sensitive: "Year" falls through to the else
                // branch and the generic label.
                billingPeriod.unit == "year" -> resources.getString(StringResources.annual)
                billingPeriod.unit == "month" -> resources.getString(StringResources.monthly)
                billingPeriod.unit == "week" -> resources.getString(StringResources.weekly)
                billingPeriod.unit == "day" -> resources.getString(StringResources.billing_display_daily)
                else -> BillingPeriodLabels.displayLabel(billingPeriod, resources)
            }.ifBlank { null } ?: return null
            // A blank label from any branch has already returned null, so planSubscription only
            // receives non-blank text; e.g. unit "week" with count 1 passes the weekly string.
            return BillingCopy.planSubscription(periodName, resources)
        }

        @JvmStatic
        fun approximateCbrt(f: Float): Float {
            // The raw float bits are masked, divided by three and offset by a fixed constant to
            // give a rough first guess; each refinement below is the Newton step x - (x - f/x²)/3
            // for solving x³ = f.
            val bits = ((java.lang.Float.floatToRawIntBits(f).toLong() and 8589934591L) / 3).toInt() + 709952852
            val estimate = java.lang.Float.intBitsToFloat(bits)
            // Two Newton steps refine the bit-level estimate.
            val refined = estimate - (estimate - f / (estimate * estimate)) * 0.33333334f
            // Check: with f = 8 and a guess of 2 the step gives 2 - (2 - 8/4)/3 = 2, so an exact
            // root stays fixed.
            return refined - (refined - f / (refined * refined)) * 0.33333334f
        }

        @JvmStatic
        fun getFloatOrZero(cursor: Cursor, column: String): Float {
            // getColumnIndex returns -1 for an unknown column name, which maps to 0 here instead
            // of reaching getFloat.
            val columnIndex = cursor.getColumnIndex(column)
            return if (columnIndex < 0) 0f else cursor.getFloat(columnIndex)
        }

        @JvmStatic
        fun getIntOrZero(cursor: Cursor, column: String): Int {
            val columnIndex = cursor.getColumnIndex(column)
            // Same missing-column rule as getFloatOrZero, so callers cannot tell an absent column
            // from a stored 0.
            return if (columnIndex < 0) 0 else cursor.getInt(columnIndex)
        }

        @JvmStatic
        fun getBlobOrNull(cursor: Cursor, column: String): ByteArray? {
            val columnIndex = cursor.getColumnIndex(column)
            // An absent column gives null; a present column is read with getBlob as it is.
            return if (columnIndex < 0) null else cursor.getBlob(columnIndex)
        }

        @JvmStatic
        fun getStringOrNull(cursor: Cursor, column: String): String? {
            val columnIndex = cursor.getColumnIndex(column)
            // An absent column gives null, the same as getBlobOrNull.
            return if (columnIndex < 0) null else cursor.getString(columnIndex)
        }

        @JvmStatic
        fun putNestedBundle(bundle: Bundle, key: String, value: Bundle) {
            bundle.putBundle(key, value)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeRotatedBitmap(data: ByteArray, length: Int): Bitmap {
            // decodeByteArray reads only the first length bytes and gives null for undecodable
            // data, which becomes a ParserException, an IOException subtype, matching the declared
            // @Throws.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
                ?: throw ParserException.createForMalformedContainer(
                    "Could not decode image data",
                    IllegalStateException()
                )
            val byteArrayInputStream = ByteArrayInputStream(data)
            // use closes the stream even when k5.g_2 throws.
            val exifInterface = byteArrayInputStream.use {
                ExifInterface(it)
            }
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            var rotation = 0
            // The value from c() selects the rotation: 3 or 4 gives 180, 5 or 8 gives 270, 6 or 7
            // gives 90, and any other value leaves rotation at 0.
            when (orientation) {
                3, 4 -> rotation = 180
                5, 8 -> rotation = 270
                6, 7 -> rotation = 90
            }

            // With no rotation the decoded bitmap is returned as it is; otherwise a new bitmap is
            // drawn through a rotation matrix, and for 90 or 270 degrees the width and height come
            // out swapped, e.g. 400x300 becomes 300x400.
            if (rotation != 0) {
                val resizeMatrix = Matrix()
                resizeMatrix.postRotate(rotation.toFloat())
                // Filtering is off; right-angle rotations map pixels one to one, so no smoothing
                // is involved.
                return Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    resizeMatrix,
                    false
                )
            }
            return bitmap
        }

        @JvmStatic
        fun convertConfig(config: RevenueCatRoutingConfig): RevenueCatRoutingConfig {
            // Every nullable field gets a default or is dropped, so the returned config has no
            // null entries. Map entries with a null value are removed; surface values also pass
            // through convertItem while feature locks are kept unchanged, and all three banner
            // maps go through toRoutingMap.
            return RevenueCatRoutingConfig(
                provider = config.provider ?: "revenuecat",
                entitlements = config.entitlements?.let {
                    // Missing premium or removeAds ids take fixed default strings; a null
                    // entitlements object is replaced by the default EntitlementIds instead.
                    EntitlementIds(
                        premium = it.premium ?: "premium",
                        removeAds = it.removeAds ?: "remove_ads"
                    )
                } ?: EntitlementIds(),
                surfaces = (config.surfaces ?: emptyMap()).mapNotNull { (key, item) ->
                    item?.let { key to convertItem(it) }
                }.toMap(),
                featureLocks = (config.featureLocks ?: emptyMap()).mapNotNull { (key, value) ->
                    value?.let { key to it }
                }.toMap(),
                coinPacks = (config.coinPacks ?: emptyList()).filterNotNull().map {
                    // Null cards were filtered out first; a null productId becomes an empty string
                    // and coinAmount is copied unchanged.
                    CoinPackConfig(
                        it.productId ?: "", it.coinAmount
                    )
                },
                discountBanners = toRoutingMap(config.discountBanners),
                proCards = toRoutingMap(config.proCards),
                removeAdBanners = toRoutingMap(config.removeAdBanners)
            )
        }

        @JvmStatic
        fun convertItem(item: SurfaceRouting): SurfaceRouting {
            // String fields default to empty and presentation mode to "fullscreen"; display and
            // layoutVariant are copied as they are, and the discount-screen chain is converted
            // recursively until a null discount screen ends it.
            return SurfaceRouting(
                offeringId = item.offeringId ?: "",
                placementId = item.placementId ?: "",
                entitlementId = item.entitlementId ?: "",
                backgroundColor = item.backgroundColor ?: "",
                presentationModeRaw = item.presentationModeRaw ?: "fullscreen",
                display = item.display,
                discountScreen = item.discountScreen?.let { convertItem(it) },
                layoutVariant = item.layoutVariant
            )
        }

        @JvmStatic
        fun toRoutingMap(map: Map<String, BannerVariantConfig?>?): Map<String, BannerVariantConfig> {
            // A null map counts as empty, and entries with a null value are dropped rather than
            // given defaults.
            return (map ?: emptyMap()).mapNotNull { (key, value) ->
                value?.let {
                    // copy keeps the other fields of value and overrides three: a null action
                    // becomes "open_paywall" and a null offeringId "default"; a present timer
                    // keeps its show flag and time and a null onFinish becomes "show_arrow",
                    // while a null timer stays null.
                    key to value.copy(
                        action = it.action ?: "open_paywall",
                        offeringId = it.offeringId ?: "default",
                        timer = it.timer?.let { t ->
                            BannerTimerConfig(show = t.show, time = t.time, onFinish = t.onFinish ?: "show_arrow")
                        })
                }
            }.toMap()
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
            // A null closeable makes the call do nothing, even when a cause is given.
            if (closeable != null) {
                if (cause == null) {
                    // Without a pending cause, an exception from close reaches the caller
                    // unchanged.
                    closeable.close()
                    return
                }
                // With a pending cause, a failure from close is caught, passed with the cause to
                // e_2.c and not rethrown, so the caller's original exception stays the one in
                // flight.
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    com.bumptech.glide.e_2.c(cause, closeException)
                }
            }
        }

        @JvmStatic
        fun matchesAll(query: String, filters: Set<String>): Boolean {
            // An empty filter set returns false, not the vacuous true of an all-match.
            if (filters.isEmpty()) return false
            // Each filter is expanded by setOf into a set, and the query must pass
            // containsMatching against every one of those sets; the first miss returns false.
            for (filter in filters) if (!containsMatching(query, setOf(filter))) return false
            return true
        }

        @JvmStatic
        fun matchesAnyPattern(name: String, patterns: Set<String>?): Boolean {
            // A null set accepts every name, and an exact member accepts the name at once, without
            // any expansion.
            if (patterns == null || patterns.contains(name)) return true
            if (patterns.isEmpty()) return false
            // Matching is tried both ways: the name against the expanded pattern, then the pattern
            // against the expanded name; success in either direction returns true.
            for (pattern in patterns) if (containsMatching(
                    name,
                    setOf(pattern)
                ) || containsMatching(pattern, setOf(name))
            ) return true
            return false
        }

        @JvmStatic
        fun containsMatching(query: String, filters: Set<String>): Boolean {
            // Any one of these returns true: the query is in the set, a filter has the same text
            // before its first colon as the query, or a filter equals the query's part before the
            // colon. substringBefore returns the whole string when there is no colon.
            if (filters.contains(query)) return true
            val afterEqual = query.substringBefore(':')
            for (filter in filters) {
                if (filter == query) return true
                // Example: query "image:png" has the prefix "image"; the filter "image:jpeg"
                // shares that prefix and matches, and so does the plain filter "image".
                if (filter.substringBefore(':') == afterEqual) return true
                if (afterEqual.isNotEmpty() && filter == afterEqual) return true
            }
            return false
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            // From API 28 the handler comes from g4.a_2.a; below that the hidden Handler(Looper,
            // Callback, boolean) constructor is reached by reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler.createAsync(looper)
            }
            try {
                // A null Callback and true are passed as the second and third constructor
                // arguments.
                return Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                    .newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                // When the constructor cannot be found, accessed or instantiated, a warning is
                // logged and an ordinary Handler on the same looper is returned instead.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // An exception thrown by the constructor itself is unwrapped: a RuntimeException
                // or Error is rethrown as it is, and anything else is wrapped in a new
                // RuntimeException, so no checked exception escapes.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        @JvmStatic
        fun leftEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
            // Only an ellipsized line in a paragraph of direction 1 whose left edge lies at a
            // negative x gets an offset; every other line returns 0.
            val lineLeft = layout.getLineLeft(line)
            if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == 1 && lineLeft < 0.0f) {
                val lineStart = layout.getLineStart(line)
                // Horizontal position of the first ellipsized character, measured from the line's
                // left edge.
                val ellipsisStart = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
                // Width that stays visible: the text up to the ellipsis plus the measured width of
                // the ellipsis character.
                val visibleWidth = paint.measureText("\u2026") + ellipsisStart
                val abs: Float
                val offset: Float
                // Centered lines split the spare width in half; every other alignment puts all of
                // it before the text.
                when (layout.getParagraphAlignment(line)) {
                    Layout.Alignment.ALIGN_CENTER -> {
                        abs = Math.abs(lineLeft)
                        offset = (layout.width - visibleWidth) / 2.0f
                    }

                    else -> {
                        abs = Math.abs(lineLeft)
                        offset = layout.width - visibleWidth
                    }
                }
                // Example: width 100, lineLeft -20, ellipsis start at x 50 and ellipsis width 10
                // give visibleWidth 80; offset 20 plus 20 returns 40, or 10 plus 20 = 30 when
                // centered.
                return offset + abs
            }
            return 0.0f
        }

        @JvmStatic
        fun rightEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
            if (layout.getEllipsisCount(line) > 0) {
                val paragraphDirection = layout.getParagraphDirection(line)
                // Mirrors leftEllipsisOffset: only an ellipsized line of direction -1 whose right
                // edge runs past the layout width gets an offset.
                if (paragraphDirection == -1 && layout.width < layout.getLineRight(line)) {
                    val lineStart = layout.getLineStart(line)
                    val primaryHorizontal = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
                    // Distance from the first ellipsized character to the line's right edge.
                    val ellipsisWidth = layout.getLineRight(line) - primaryHorizontal
                    val visibleWidth = paint.measureText("\u2026") + ellipsisWidth
                    val overflow: Float
                    val offset: Float
                    when (layout.getParagraphAlignment(line)) {
                        Layout.Alignment.ALIGN_CENTER -> {
                            // overflow is always negative here, since the guard ensured
                            // getLineRight exceeds the width.
                            overflow = layout.width - layout.getLineRight(line)
                            offset = (layout.width - visibleWidth) / 2.0f
                        }

                        else -> {
                            overflow = layout.width - layout.getLineRight(line)
                            offset = layout.width - visibleWidth
                        }
                    }
                    // Example: width 100, lineRight 130, ellipsis start at x 60 and ellipsis width
                    // 10 give visibleWidth 80; overflow -30 minus offset 20 returns -50, or -30
                    // minus 10 = -40 when centered.
                    return overflow - offset
                }
            }
            return 0.0f
        }

    }

}
