/*
 * Groups small helpers under an abstract base whose subclasses supply counts, orientation,
 * margins, visibility and fling checks, while getItemType and getItemKey turn an absolute position
 * into a local index through itemProvider. The companion holds the helpers, in several groups:
 * number interpolation and a cube-root estimate; Cursor column readers; bitmap decoding with
 * rotation; filling defaults into paywall routing configs; text ellipsis offsets; name matching;
 * Handler creation; serializer lookups; and Compose functions that drive a z0.s_2 composer
 * directly. The only shared mutable state is PdfSession's enabled flag, read and written by the
 * flag helpers. Each Compose function follows one call order: a0 on entry, then either S() to skip
 * or the full body, then s() to register a restart lambda holding its arguments. The build
 * functions at the end all wrap the result of ra.p_2.a in an na result tagged with a fixed
 * integer.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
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
    abstract val itemProvider: d6.a_2

    abstract fun getDimensionForIndex(index: Int): Float

    abstract fun getScrollRange(layout: CoordinatorLayout?): Int

    abstract fun getMarginStart(params: ViewGroup.MarginLayoutParams): Int

    abstract fun getMarginEnd(params: ViewGroup.MarginLayoutParams): Int

    abstract fun setChildMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun setChildMarginAndOffset(params: ViewGroup.MarginLayoutParams, margin: Int, offset: Int)

    open fun getItemType(position: Int): Any? {
        val item = itemProvider.i(position)
        // The type lambda receives the position relative to the entry's a offset, e.g. position 7
        // in an entry whose a is 5 invokes type with 2.
        return item.c.type.invoke(position - item.a)
    }

    open fun getItemKey(position: Int): Any {
        val item = itemProvider.i(position)
        val itemIndex = position - item.a
        // Only when the entry's key lambda is null does k0.f_2 build a fallback, and it is built
        // from the absolute position rather than the local index.
        return item.c.key?.invoke(itemIndex) ?: k0.f_2(position)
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
        fun withFlagDisabled(paint: l1.t_2, listener: c0.t1_2): l1.t_2 {
            // Differs from withFlagEnabled only in the boolean handed to e_2; both return l1.a_2.a
            // applied to paint and that value.
            return l1.a_2.a(paint, androidx.compose.foundation.e_2(listener, false))
        }

        @JvmStatic
        fun withFlagEnabled(paint: l1.t_2, listener: c0.t1_2): l1.t_2 {
            return l1.a_2.a(paint, androidx.compose.foundation.e_2(listener, true))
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
            // The multiplier 31 is passed along with hash and value; the combining itself happens
            // in h_2.b.
            return androidx.media3.exoplayer.audio.h_2.b(hash, 31, value)
        }

        @JvmStatic
        fun subscribeFirebaseTopics() {
            try {
                val store = FirebaseMessaging.n
                // getInstance is called while holding the FirebaseMessaging class lock, once for
                // each of the two continuations below.
                val firebaseMessaging = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance(eg.g_2.c())
                }
                // onSuccessTask attaches the j8.s_2(24) continuation so it runs only if the task
                // in field i succeeds; a failed task skips it.
                firebaseMessaging.i.onSuccessTask(j8.s_2(24))
                val firebaseMessaging2 = synchronized(FirebaseMessaging::class.java) {
                    FirebaseMessaging.getInstance(eg.g_2.c())
                }
                // A second continuation, built with 25, is attached on its own, so it does not
                // wait for the first one.
                firebaseMessaging2.i.onSuccessTask(j8.s_2(25))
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
        fun transformRect(hitTestResult: i2.z_2): r1.c_2 {
            // The bounds' a and b are packed below as one corner and c and d as the other.
            val bounds = i2.h1_2.g(hitTestResult)
            val leftBits = java.lang.Float.floatToRawIntBits(bounds.a)
            // Each pair of floats is packed into one Long: the first float's raw bits in the high
            // 32 bits and the second's in the low 32. The 0xFFFFFFFF mask stops sign extension of
            // the second value, which would otherwise set every upper bit when its raw bits are
            // negative, e.g. a negative float.
            val topLeft = hitTestResult.r(
                (leftBits.toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bounds.b)
                    .toLong() and 4294967295ul.toLong())
            )
            val bottomRight = hitTestResult.r(
                (java.lang.Float.floatToRawIntBits(bounds.c)
                    .toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bounds.d)
                    .toLong() and 4294967295ul.toLong())
            )
            // The Longs returned by r are unpacked the same way: shr 32 recovers the first float
            // and the low-32 mask the second, giving the four values of the returned r1.c_2.
            return r1.c_2(
                java.lang.Float.intBitsToFloat((topLeft shr 32).toInt()),
                java.lang.Float.intBitsToFloat((topLeft and 4294967295ul.toLong()).toInt()),
                java.lang.Float.intBitsToFloat((bottomRight shr 32).toInt()),
                java.lang.Float.intBitsToFloat((bottomRight and 4294967295ul.toLong()).toInt())
            )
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
                k5.g_2(it)
            }
            val orientation = exifInterface.c()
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
            // null entries. Map entries with a null value are removed; coin pack values also pass
            // through convertItem while banner values are kept unchanged, and all three rule maps
            // go through toRoutingMap.
            return RevenueCatRoutingConfig(
                provider = config.provider ?: "revenuecat",
                entitlements = config.entitlements?.let {
                    // Missing premium or removeAds ids take fixed default strings; a null
                    // entitlements object is replaced by EntitlementIds(0) instead.
                    EntitlementIds(
                        premium = it.premium ?: "premium",
                        removeAds = it.removeAds ?: "remove_ads"
                    )
                } ?: EntitlementIds(0),
                coinPacks = (config.coinPacks ?: emptyMap()).mapNotNull { (key, item) ->
                    item?.let { key to convertItem(it) }
                }.toMap(),
                discountBanners = (config.discountBanners ?: emptyMap()).mapNotNull { (key, value) ->
                    value?.let { key to it }
                }.toMap(),
                proCards = (config.proCards ?: emptyList()).filterNotNull().map {
                    // Null cards were filtered out first; a null productId becomes an empty string
                    // and coinAmount is copied unchanged.
                    CoinPackConfig(
                        it.productId ?: "", it.coinAmount
                    )
                },
                displayRules = toRoutingMap(config.displayRules),
                discountRules = toRoutingMap(config.discountRules),
                rules = toRoutingMap(config.rules)
            )
        }

        @JvmStatic
        fun convertItem(item: SurfaceRouting): SurfaceRouting {
            // String fields default to empty and presentation mode to "fullscreen"; display and
            // layoutVariant are copied as they are, and the fallback chain is converted
            // recursively until a null fallback ends it.
            return SurfaceRouting(
                offeringId = item.offeringId ?: "",
                placementId = item.placementId ?: "",
                entitlementId = item.entitlementId ?: "",
                backgroundColor = item.backgroundColor ?: "",
                presentationModeRaw = item.presentationModeRaw ?: "fullscreen",
                display = item.display,
                fallback = item.fallback?.let { convertItem(it) },
                layoutVariant = item.layoutVariant
            )
        }

        @JvmStatic
        fun toRoutingMap(map: Map<String, BannerVariantConfig?>?): Map<String, BannerVariantConfig> {
            // A null map counts as empty, and entries with a null value are dropped rather than
            // given defaults.
            return (map ?: emptyMap()).mapNotNull { (key, value) ->
                value?.let {
                    // copyWith keeps the other fields of value and overrides three: a null action
                    // becomes "open_paywall" and a null offeringId "default"; a present timer
                    // keeps its time, a null show becomes empty and a null onFinish "show_arrow",
                    // while a null timer stays null.
                    key to BannerVariantConfig.copyWith(
                        value,
                        action = it.action ?: "open_paywall",
                        offeringId = it.offeringId ?: "default",
                        timer = it.timer?.let { t ->
                            BannerTimerConfig(t.time, t.show ?: "", t.onFinish ?: "show_arrow")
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
            // Each filter is expanded by ug.a2_2.C into a set, and the query must pass
            // containsMatching against every one of those sets; the first miss returns false.
            for (filter in filters) if (!containsMatching(query, ug.a2_2.C(filter))) return false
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
                    ug.a2_2.C(pattern)
                ) || containsMatching(pattern, ug.a2_2.C(name))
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
            if (Build.VERSION.SDK_INT >= 28) {
                return g4.a_2.a(looper)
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
        fun ko.b_2.requireDeserializer(decoder: jo.a_2, className: String?): go.b_2 {
            // The result of a for this decoder and class name is returned; when it is null,
            // ko.x0_2.m is first called with the class name and the value of c().
            val serializer = a(decoder, className)
            if (serializer == null) {
                ko.x0_2.m(className, c())
            }
            return serializer
        }

        @JvmStatic
        fun ko.b_2.requireSerializer(encoder: jo.d_2, value: Any): go.b_2 {
            val serializer = b(encoder, value)
            if (serializer == null) {
                // On the null path the name comes from f() on the value's class wrapper, falling
                // back to its toString when f() gives null.
                val valueClass = kotlin.jvm.internal.c0_2.a(value.javaClass)
                val baseClass = c()
                val name = valueClass.f()
                ko.x0_2.m(name ?: valueClass.toString(), baseClass)
            }
            return serializer
        }

        @JvmStatic
        fun leftEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
            // Only an ellipsized line in a paragraph of direction 1 whose left edge lies at a
            // negative x gets an offset; every other line returns 0.
            val lineLeft = layout.getLineLeft(line)
            val defaults = w2.k_2.a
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
            val defaults = w2.k_2.a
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

        @JvmStatic
        fun rememberSavedState(composer: z0.n): c0.t1_2 {
            val keys = arrayOfNulls<Any>(0)
            val saver = c0.t1_2.i
            val composerImpl = composer as z0.s_2
            val invalid = composerImpl.d(0)
            var init = composerImpl.M()
            // A fresh c0.v0_2(0, 2) is built and handed to j0 only when d(0) is true or M() yields
            // the z0.m.a sentinel; otherwise the earlier value from M() is reused.
            if (invalid || init === z0.m.a) {
                init = c0.v0_2(0, 2)
                composerImpl.j0(init)
            }
            // The result is cast to c0.t1_2, so a value of any other type there fails with
            // ClassCastException.
            return i1.k_2.c(keys, saver, null, init as () -> Any?, composerImpl, 0, 4) as c0.t1_2
        }

        @JvmStatic
        fun stateTransitionContent(
            transition: b0.o1_2,
            modifier: l1.t_2,
            spec: b0.d0_2,
            keySelector: ((Any?) -> Any?)?,
            content: h1.h_2,
            composer: z0.n,
            changed: Int,
        ) {
            // The composer must be a z0.s_2; the cast fails for any other implementation.
            val composerImpl = composer as z0.s_2
            composerImpl.a0(679005231)
            // Bits 0..2 of changed belong to transition; when they are zero they are filled from
            // f(transition), 4 if true and 2 if false, e.g. changed 0 with f true gives dirty 4.
            // Set bits from the caller are kept.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.f(transition)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.f(modifier)) 32 else 16)
            }
            // spec fills its group at 0x180 the same way through h, and 0xc00 is always set for
            // the following group without any check.
            var dirty2 = (if ((changed and 0x180) == 0) dirty or (if (composerImpl.h(spec)) 256 else 128) else dirty) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty2 = dirty2 or (if (composerImpl.h(content)) 16384 else 8192)
            }
            val resolvedKey: ((Any?) -> Any?)?
            if ((dirty2 and 0x2493) == 9362 && composerImpl.B()) {
                composerImpl.S()
                resolvedKey = keySelector
            } else {
                val defaultKey = a0.c_2.k
                // Two values are cached between calls: a states list seeded with transition.c(),
                // and a y.f0_2 map filled per state below; each is created only when M() gives the
                // sentinel and is stored through j0.
                var cachedStates = composerImpl.M()
                val empty = z0.m.a
                if (cachedStates === empty) {
                    val newStates = j1.q_2<Any?>()
                    cachedStates = newStates
                    newStates.add(transition.c())
                    composerImpl.j0(cachedStates)
                }
                val states = cachedStates as j1.q_2<Any?>
                var cachedContents = composerImpl.M()
                if (cachedContents === empty) {
                    val emptySlots = y.n0_2.a
                    cachedContents = y.f0_2<Any?, Any?>()
                    composerImpl.j0(cachedContents)
                }
                val contents = cachedContents as y.f0_2<Any?, Any?>
                val current = transition.c()
                val target = transition.d
                // Once the transition's current value equals its target, states is trimmed: a list
                // holding exactly that target is left alone; otherwise the m0_2 predicate for
                // transition is applied to states through um.r_2.K0 and contents.a() is called.
                if (current == target.value) {
                    composerImpl.Y(860660313)
                    if (states.size == 1 && states[0] == target.value) {
                        composerImpl.Y(860984945)
                        composerImpl.q(false)
                    } else {
                        composerImpl.Y(860794667)
                        val invalid = if ((dirty2 and 0xe) == 4) 1 else 0
                        var filter = composerImpl.M()
                        // The predicate is rebuilt when transition's bits equal 4 or M() gives the
                        // sentinel, so a transition flagged by f never keeps the old predicate.
                        if (invalid != 0 || filter === empty) {
                            filter = a0.m0_2(transition, 0)
                            composerImpl.j0(filter)
                        }
                        um.r_2.K0(filter as (Any?) -> Boolean, states)
                        contents.a()
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                } else {
                    composerImpl.Y(860990897)
                    composerImpl.q(false)
                }
                // When contents.b is false for the target, the target is placed in states and an
                // entry is rebuilt for every state.
                if (!contents.b(target.value)) {
                    composerImpl.Y(861052122)
                    val iterator = states.listIterator()
                    var index = 0
                    // Linear search by equality: states [A, B] with target B gives index 1 and
                    // overwrites it with B; target C ends at -1 and is appended, giving [A, B, C].
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (iterator.next() == target.value) {
                            break
                        }
                        index++
                    }
                    if (index == -1) {
                        states.add(target.value)
                    } else {
                        states[index] = target.value
                    }
                    // Each state gets a fresh entry from h1.n.d wrapping o0_2 with transition,
                    // spec, that state and content, so entries follow the current order of states.
                    contents.a()
                    val size = states.size
                    for (i in 0 until size) {
                        val state = states[i]
                        contents.m(state, h1.n.d(-1426421288, a0.o0_2(transition, spec, state, content, 0), composerImpl))
                    }
                    composerImpl.q(false)
                } else {
                    composerImpl.Y(861812273)
                    composerImpl.q(false)
                }
                // The layout node's measure policy, locals, hash and materialized modifier are
                // applied below through z0.z_2.A and k7.a_2.z with the k2.i_2 setters.
                val measurePolicy = h0.o_2.e(l1.d_2.a, false)
                val hash = java.lang.Long.hashCode(composerImpl.T)
                val locals = composerImpl.l()
                val materialized = l1.a_2.c(modifier, composerImpl)
                val constructor = k2.i_2.b
                composerImpl.c0()
                // When the S field is true, k is called with the constructor; otherwise m0 is
                // called.
                if (composerImpl.S) {
                    composerImpl.k(constructor)
                } else {
                    composerImpl.m0()
                }
                z0.z_2.A(k2.i_2.f, measurePolicy, composerImpl)
                z0.z_2.A(k2.i_2.e, locals, composerImpl)
                val setHash = k2.i_2.i
                // The hash setter runs only when S is true or M() holds a different value, so an
                // unchanged hash is not written again.
                if (composerImpl.S || composerImpl.M() != hash) {
                    k7.a_2.z(hash, composerImpl, hash, setHash)
                }
                z0.z_2.A(k2.i_2.c, materialized, composerImpl)
                composerImpl.Y(-187482432)
                val count = states.size
                // Entries run in states order, each between W with its state and matching q(false)
                // calls; a state with no entry in contents is skipped.
                for (i in 0 until count) {
                    val state = states[i]
                    composerImpl.W(-1081873445, state)
                    val item = contents.g(state) as ((Any?, Any?) -> Any?)?
                    if (item == null) {
                        composerImpl.Y(821713034)
                    } else {
                        composerImpl.Y(-1081871785)
                        item.invoke(composerImpl, 0)
                    }
                    composerImpl.q(false)
                    composerImpl.q(false)
                }
                composerImpl.q(false)
                composerImpl.q(true)
                // After a full run the restart lambda receives a0.c_2.k instead of the keySelector
                // argument.
                resolvedKey = defaultKey
            }
            // When s() returns a scope, its d field gets an a0.m lambda holding the same arguments
            // and the original changed rather than the computed dirty bits.
            val scope = composerImpl.s()
            if (scope != null) {
                scope.d = a0.m(transition, modifier, spec, resolvedKey, content, changed)
            }
        }

        @JvmStatic
        fun stateChangeContent(
            targetState: Any?,
            modifier: l1.t_2,
            spec: b0.d0_2,
            label: String?,
            content: h1.h_2,
            composer: z0.n,
            changed: Int,
        ) {
            val composerImpl = composer as z0.s_2
            composerImpl.a0(-310686752)
            // targetState is checked through f and spec through h, while the group at 0x30 is set
            // with no check at all.
            val dirty = (if (composerImpl.f(targetState)) 4 else 2) or changed or 0x30 or (if (composerImpl.h(spec)) 256 else 128)
            val resolvedModifier: l1.t_2
            if ((dirty and 0x2493) == 9362 && composerImpl.B()) {
                composerImpl.S()
                resolvedModifier = modifier
            } else {
                // The transition comes from b0.r1_2.c with targetState and label, given
                // targetState's bits plus 0x30; it is then drawn by stateTransitionContent with a
                // null keySelector and the dirty bits masked by 0xe3f0.
                val transition = b0.r1_2.c(targetState, label, composerImpl, (dirty and 0xe) or 0x30)
                val defaultModifier = l1.q_2.a
                stateTransitionContent(transition, defaultModifier, spec, null, content, composerImpl, dirty and 0xe3f0)
                resolvedModifier = defaultModifier
            }
            val scope = composerImpl.s()
            if (scope != null) {
                // The restart lambda keeps targetState, label and content with the original
                // changed.
                scope.d = a0.l0_2(targetState, resolvedModifier, spec, label, content, changed)
            }
        }

        @JvmStatic
        fun scrollableList(
            changed: Int,
            defaults: Int,
            behavior: e0.o0_2,
            arrangement: h0.g_2,
            padding: h0.w0_2,
            state: i0.x_2,
            content: (Any?) -> Any?,
            alignment: l1.e_2,
            modifier: l1.t_2,
            composer: z0.n,
            enabled: Boolean,
        ) {
            var userEnabled = enabled
            val composerImpl = composer as z0.s_2
            composerImpl.a0(-740714857)
            // modifier's group is filled from f(modifier), and 0x10 is set with no check for the
            // next group.
            val base = (if (composerImpl.f(modifier)) 4 else 2) or changed
            var dirty = base or 0x10
            // defaults marks parameters left at their default: 4 for padding, 0x10 for
            // arrangement, 0x20 for alignment; a set bit fills that group with a fixed value
            // instead of comparing the argument.
            val paddingDefault = defaults and 4
            var resolvedPadding: h0.w0_2
            if (paddingDefault != 0) {
                dirty = base or 0x190
                resolvedPadding = padding
            } else {
                resolvedPadding = padding
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (composerImpl.f(padding)) 256 else 128)
                }
            }
            var dirty2 = dirty or 0xc00
            var resolvedArrangement: h0.g_2 = arrangement
            if ((changed and 0x6000) == 0) {
                // arrangement counts as changed only when it is not defaulted and f(arrangement)
                // is true.
                dirty2 = dirty2 or (if ((defaults and 0x10) == 0 && composerImpl.f(arrangement)) 16384 else 8192)
            }
            val alignmentDefault = defaults and 0x20
            var resolvedAlignment: l1.e_2 = alignment
            if (alignmentDefault != 0) {
                dirty2 = dirty2 or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty2 = dirty2 or (if (composerImpl.f(alignment)) 131072 else 65536)
            }
            // The fixed bits 0xc80000 are added, and content's group is filled from h(content).
            val dirty3 = dirty2 or 0xc80000 or (if (composerImpl.h(content)) 67108864 else 33554432)
            val resolvedBehavior: e0.o0_2
            val resolvedState: i0.x_2
            // The skip path needs bit 0 clear, the 2 bit of each masked group set and B() true;
            // the given behavior and state are then reused as they are.
            if ((0x2492493 and dirty3) == 38347922 && composerImpl.B()) {
                composerImpl.S()
                resolvedBehavior = behavior
                resolvedState = state
            } else {
                composerImpl.U()
                val dirty4: Int
                // When bit 0 of changed is set and z() is false, the given behavior and state are
                // kept and the defaulted groups are cleared from the flags, with no defaults
                // computed.
                if ((changed and 1) != 0 && !composerImpl.z()) {
                    composerImpl.S()
                    dirty4 = (if ((defaults and 0x10) != 0) dirty3 and 0xe070.inv() else dirty3 and 0x70.inv()) and 0x380000.inv()
                    resolvedBehavior = behavior
                    resolvedState = state
                } else {
                    val unusedDefault = i0.a0_2.a
                    val keys = arrayOfNulls<Any>(0)
                    // Otherwise the list state comes from i1.k_2.c with the i0.x_2.w saver, and a
                    // fresh i0.z_2(0) initializer is built only when d(0) is true or no value is
                    // cached.
                    val saver = i0.x_2.w
                    val invalid = composerImpl.d(0) or composerImpl.d(0)
                    var init = composerImpl.M()
                    val empty = z0.m.a
                    if (invalid || init === empty) {
                        init = i0.z_2(0)
                        composerImpl.j0(init)
                    }
                    resolvedState = i1.k_2.c(keys, saver, null, init as () -> Any?, composerImpl, 0, 4) as i0.x_2
                    var masked = dirty3 and 0x70.inv()
                    // Defaulted parameters take fixed values here: zero padding on all four sides,
                    // h0.i_2.c for arrangement and l1.d_2.m for alignment.
                    if (paddingDefault != 0) {
                        val zero = 0f
                        resolvedPadding = h0.x0_2(zero, zero, zero, zero)
                    }
                    if ((defaults and 0x10) != 0) {
                        resolvedArrangement = h0.i_2.c
                        masked = dirty3 and 0xe070.inv()
                    }
                    if (alignmentDefault != 0) {
                        resolvedAlignment = l1.d_2.m
                    }
                    // The fling behavior depends on the decay from a0.m1_2.a and is rebuilt as
                    // e0.n only when f reports that decay as changed or nothing is cached.
                    val decay = a0.m1_2.a(composerImpl)
                    val decayChanged = composerImpl.f(decay)
                    var fling = composerImpl.M()
                    if (decayChanged || fling === empty) {
                        fling = e0.n(decay)
                        composerImpl.j0(fling)
                    }
                    dirty4 = masked and 0x380000.inv()
                    resolvedBehavior = fling as e0.n
                    userEnabled = true
                }
                composerImpl.r()
                // The flags are repacked for bp.d_2.b: bits 0xe and 0x380 stay in place, constants
                // fill fixed groups, dirty4 shifted left by 9 and by 15 moves two groups into the
                // high bits, and the second word takes bits from dirty4 shifted right by 18.
                bp.d_2.b(
                    (dirty4 and 0xe) or 0x6000 or (dirty4 and 0x380) or 0x180c00 or
                        ((dirty4 shl 9) and 0xe000000) or ((dirty4 shl 15) and 0x70000000),
                    (dirty4 shr 18) and 0x380,
                    resolvedBehavior,
                    resolvedArrangement,
                    resolvedPadding,
                    resolvedState,
                    content,
                    resolvedAlignment,
                    modifier,
                    composerImpl,
                    userEnabled
                )
            }
            val scope = composerImpl.s()
            if (scope != null) {
                // The restart lambda stores the resolved values together with the original changed
                // and defaults.
                scope.d = i0.a_2(
                    modifier,
                    resolvedState,
                    resolvedPadding,
                    resolvedArrangement,
                    resolvedAlignment,
                    resolvedBehavior,
                    userEnabled,
                    content,
                    changed,
                    defaults
                )
            }
        }

        @JvmStatic
        fun scrollableGrid(
            cells: j0.a_2,
            modifier: l1.t_2,
            state: j0.y_2,
            padding: h0.w0_2,
            arrangement: h0.g_2,
            crossArrangement: h0.e_2,
            behavior: e0.o0_2,
            enabled: Boolean,
            content: (Any?) -> Any?,
            composer: z0.n,
            changed: Int,
        ) {
            var userEnabled = enabled
            val composerImpl = composer as z0.s_2
            composerImpl.a0(1485410512)
            // Only cells and content are compared, through f and h; every other parameter's group
            // comes from the constant 0x6596cb0.
            val dirty = changed or (if (composerImpl.f(cells)) 4 else 2) or 0x6596cb0 or
                (if (composerImpl.h(content)) 536870912 else 268435456)
            val resolvedModifier: l1.t_2
            val resolvedState: j0.y_2
            val resolvedPadding: h0.w0_2
            val resolvedArrangement: h0.g_2
            val resolvedCross: h0.e_2
            val resolvedBehavior: e0.o0_2
            // The skip check needs bit 0 clear, the 2 bit of each masked group set and B() true;
            // every argument is then kept as passed.
            if ((0x12492493 and dirty) == 306783378 && composerImpl.B()) {
                composerImpl.S()
                resolvedModifier = modifier
                resolvedState = state
                resolvedPadding = padding
                resolvedArrangement = arrangement
                resolvedCross = crossArrangement
                resolvedBehavior = behavior
            } else {
                composerImpl.U()
                val empty = z0.m.a
                val dirty2: Int
                val changedFlag: Int
                if ((changed and 1) != 0 && !composerImpl.z()) {
                    composerImpl.S()
                    resolvedModifier = modifier
                    resolvedState = state
                    resolvedPadding = padding
                    resolvedCross = crossArrangement
                    // Both non-skip branches clear the same groups with 0xfe38fc7f and set
                    // changedFlag to 1.
                    dirty2 = dirty and 0xfe38fc7f.toInt()
                    changedFlag = 1
                    resolvedArrangement = arrangement
                    resolvedBehavior = behavior
                } else {
                    // The default path restores the grid state with the j0.y_2.t saver and a
                    // j0.a0_2(0) initializer, and gives modifier, padding, arrangement and cross
                    // arrangement fixed default values.
                    val unusedDefault = j0.b0_2.a
                    val keys = arrayOfNulls<Any>(0)
                    val saver = j0.y_2.t
                    val invalid = composerImpl.d(0) or composerImpl.d(0)
                    var init = composerImpl.M()
                    if (invalid || init === empty) {
                        init = j0.a0_2(0)
                        composerImpl.j0(init)
                    }
                    resolvedState = i1.k_2.c(keys, saver, null, init as () -> Any?, composerImpl, 0, 4) as j0.y_2
                    val zero = 0f
                    val defaultPadding = h0.x0_2(zero, zero, zero, zero)
                    val defaultArrangement = h0.i_2.c
                    val defaultCross = h0.i_2.a
                    val decay = a0.m1_2.a(composerImpl)
                    val decayChanged = composerImpl.f(decay)
                    var fling = composerImpl.M()
                    if (decayChanged || fling === empty) {
                        fling = e0.n(decay)
                        composerImpl.j0(fling)
                    }
                    resolvedModifier = l1.q_2.a
                    resolvedCross = defaultCross
                    changedFlag = 1
                    resolvedArrangement = defaultArrangement
                    dirty2 = dirty and 0xfe38fc7f.toInt()
                    resolvedBehavior = fling as e0.n
                    resolvedPadding = defaultPadding
                    userEnabled = true
                }
                composerImpl.r()
                // cellsDirty keeps the cells bits from dirty2. The provider is rebuilt when those
                // bits AND 6 equal 4, or when their XOR with 6 exceeds 4 and f(cells) is true;
                // e.g. bits 4 rebuild it, bits 2 reuse the cached one.
                val cellsDirty = (dirty2 and 0xe) or 0x1b0
                val invalidCells =
                    if ((((cellsDirty and 0xe) xor 6) <= 4 || !composerImpl.f(cells)) && (cellsDirty and 6) != 4) 0 else changedFlag
                var provider = composerImpl.M()
                if (invalidCells != 0 || provider === empty) {
                    // The provider wraps e0.b1_2 built from the resolved padding, cells and cross
                    // arrangement and is stored through j0 for later calls.
                    provider = j0.c_2(e0.b1_2(resolvedPadding, cells, resolvedCross, 2))
                    composerImpl.j0(provider)
                }
                // The constant 818113542 is passed as the flags word, and the second word takes
                // bits from dirty2 shifted right by 27.
                bp.d_2.a(
                    resolvedModifier,
                    resolvedState,
                    provider as j0.c_2,
                    resolvedPadding,
                    resolvedBehavior,
                    userEnabled,
                    resolvedArrangement,
                    resolvedCross,
                    content,
                    composerImpl,
                    818113542,
                    (dirty2 shr 27) and 0xe
                )
            }
            val scope = composerImpl.s()
            if (scope != null) {
                // The restart lambda keeps cells and the resolved values with the original
                // changed.
                scope.d = j0.e_2(
                    cells,
                    resolvedModifier,
                    resolvedState,
                    resolvedPadding,
                    resolvedArrangement,
                    resolvedCross,
                    resolvedBehavior,
                    userEnabled,
                    content,
                    changed
                )
            }
        }

        @JvmStatic
        fun buildSingleResult(
            gridIndex: sa.b_2,
            sectionIndex: ha.i_2,
        ): na.a_2 {
            // The build functions differ only in the ra.f_2 value or object, the scale, the final
            // boolean and the tag handed to the result: 0 here, 6 scaled, 1 merged, 2 and 3 for
            // the remaining two.
            val entry =
                ra.p_2.a(gridIndex, sectionIndex, 1.0f, ra.f_2.b, false)
            return na.a_2(entry, 0)
        }

        @JvmStatic
        fun buildScaledResult(
            gridIndex: sa.a_2,
            sectionIndex: ha.i_2,
            showScaleFactor: Boolean,
        ): na.b_2 {
            // The scale from ta.i_2.c() applies only when showScaleFactor is true; otherwise it is
            // 1.
            val scale = if (showScaleFactor) ta.i_2.c() else 1.0f
            val entry =
                ra.p_2.a(gridIndex, sectionIndex, scale, ra.f_2.c, false)
            return na.b_2(entry, 6)
        }

        @JvmStatic
        fun buildMergedResult(
            gridIndex: sa.b_2,
            sectionIndex: ha.i_2,
            itemLabel: Int,
        ): na.a_2 {
            // A q_2 built with 0 and 2 carries itemLabel in its b field and is passed where the
            // other functions pass a ra.f_2 value.
            val p = androidx.work.q_2(0.toByte(), 2).apply {
                b = itemLabel
            }
            val entry = ra.p_2.a(gridIndex, sectionIndex, 1.0f, p, false)
            // Each element is rewritten in place; elements whose b or c is null, or whose position
            // arrays already have equal sizes, are stored back unchanged.
            for (i in 0 until entry.size) {
                var keyframe = entry[i] as ua.a_2
                val startColors = keyframe.b as oa.c_2?
                val endColors = keyframe.c as oa.c_2?
                if (startColors != null && endColors != null) {
                    val startPositions = startColors.a
                    val endPositions = endColors.a
                    // Both sides are resampled onto the sorted union of their stop positions.
                    if (startPositions.size != endPositions.size) {
                        val merged = FloatArray(startPositions.size + endPositions.size)
                        startPositions.copyInto(merged, 0, 0, startPositions.size)
                        endPositions.copyInto(merged, startPositions.size, 0, endPositions.size)
                        merged.sort()
                        // last starts as NaN, which equals nothing, so the first value is always
                        // kept; duplicates are removed in place by compacting the kept values into
                        // the front of merged.
                        var last = Float.NaN
                        var count = 0
                        for (j in merged.indices) {
                            val f = merged[j]
                            if (f != last) {
                                merged[count] = f
                                last = merged[j]
                                count++
                            }
                        }
                        // Example: positions [0, 1] and [0, 0.5, 1] sort to [0, 0, 0.5, 1, 1] and
                        // compact to [0, 0.5, 1], which is then passed to b on both sides.
                        val unique = merged.copyOfRange(0, count)
                        keyframe = ua.a_2(startColors.b(unique), endColors.b(unique))
                    }
                }
                entry[i] = keyframe
            }
            return na.a_2(entry, 1)
        }

        @JvmStatic
        fun buildTypeTwoResult(
            gridIndex: sa.a_2,
            sectionIndex: ha.i_2,
        ): na.a_2 {
            val entry =
                ra.p_2.a(gridIndex, sectionIndex, 1.0f, ra.f_2.d, false)
            return na.a_2(entry, 2)
        }

        @JvmStatic
        fun buildTypeThreeResult(
            gridIndex: sa.b_2,
            sectionIndex: ha.i_2,
        ): na.a_2 {
            // Here the scale from ta.i_2.c() always applies and true is passed as the last
            // argument, unlike in the other build functions.
            val scale = ta.i_2.c()
            val entry =
                ra.p_2.a(gridIndex, sectionIndex, scale, ra.f_2.f, true)
            return na.a_2(entry, 3)
        }
    }

}
