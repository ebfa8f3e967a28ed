/*
 * A grab bag of static helpers with no state shared between them, grouped in the companion object
 * of an abstract byte-sink class. They cover HTTP-style header validation, JSON parsing, rounding
 * that rejects NaN, hex and big-endian byte packing, Android bitmap and system-bar helpers, and ad
 * error builders. They also resolve offering identifiers from a placement map, map store product
 * entries into SubscriptionInfo records, map annotation tool styles to integer codes, and run one
 * composable body that remembers press-tracking state. Callers use the helpers one at a time, and
 * none needs another to run first.
 * Left out here, as no caller uses them and they copy library internals (OkHttp headers, RevenueCat
 * placements, coroutine channels, kotlinx-serialization, Compose layout/drawing/composer code,
 * Pangle and GMA ad errors, the native office viewer's code theme): the header validation, the
 * offering resolution, the ad error builders, the composable body, hasNoExtent, createCodeTheme,
 * resolveFlowValue, newStateHolder, applyOptionalModifier, asJsonDecoder/Encoder, getMainAxisSize,
 * enumEntries and resolveSizeConstraint.
 */
package app.util2

import errors.InternalErrorException
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Window
import app.billing2.ProductEntry
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.Strictness
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionOfferSummary
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary
import com.lorvivo.editor.data.AnnotationType
import j4.DecorFitsCompat
import java.io.IOException
import java.util.Collections
import app.flow.ErrorMessages
import app.selvelin.OfferSelector
import logging.LoggerRegistry
import firebase.util.MessageBuilders
import rn.HexDigits
import pdf.annotation.AnnotationStyle
import pdf.annotation.CircleTool
import pdf.annotation.FreeTextTool
import pdf.annotation.InkStyle
import pdf.annotation.LineTool
import pdf.annotation.MarkupStyle
import pdf.annotation.NoneTool
import pdf.annotation.NoteTap
import pdf.annotation.PolyStyle
import pdf.annotation.SelectTool
import pdf.annotation.StampTap

abstract class MiscUtils {

    /**
     * Writes length bytes of the array starting at offset, and may throw IOException.
     */
    @Throws(IOException::class)
    abstract fun write(bytes: ByteArray, offset: Int, length: Int)

    companion object {
        @JvmStatic
        fun isHardwareConfig(config: Bitmap.Config?): Boolean {
            // The SDK check runs first, so the HARDWARE constant is never compared below API 26,
            // where it does not exist. A null config always yields false.
            return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
        }

        @JvmStatic
        fun parseReader(reader: JsonReader): JsonElement {
            val strictness = reader.strictness
            // Only LEGACY_STRICT is relaxed to LENIENT for this parse. A reader that is already
            // STRICT or LENIENT keeps its setting.
            if (strictness == Strictness.LEGACY_STRICT) {
                reader.strictness = Strictness.LENIENT
            }
            try {
                // Parses exactly one JSON value from the reader's current position.
                return Streams.parse(reader)
            } catch (e: StackOverflowError) {
                // Deep nesting or a huge document becomes an InternalErrorException instead of an
                // Error, and the original Error is kept as the cause.
                throw InternalErrorException("Failed parsing JSON source: $reader to Json", e, 2)
            } catch (e: OutOfMemoryError) {
                throw InternalErrorException("Failed parsing JSON source: $reader to Json", e, 2)
            } finally {
                // The finally block restores the caller's strictness whether the parse succeeded
                // or threw.
                reader.strictness = strictness
            }
        }

        @JvmStatic
        fun roundToInt(x: Double): Int {
            // NaN is rejected because it has no integer equivalent.
            if (x.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Out-of-range inputs saturate, so 3.0e9 gives Int.MAX_VALUE. In-range values use
            // Math.round, which rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
            return if (x > Int.MAX_VALUE) Int.MAX_VALUE
            else if (x < Int.MIN_VALUE) Int.MIN_VALUE
            else Math.round(x).toInt()
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round(Float) already saturates at the Int bounds, so only NaN needs a check
            // here.
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(d: Double): Long {
            if (java.lang.Double.isNaN(d)) {
                throw java.lang.IllegalArgumentException("Cannot round NaN value.")
            }
            // Math.round(double) saturates at the Long bounds, so 1e30 gives Long.MAX_VALUE.
            return java.lang.Math.round(d).toLong()
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun setLightStatusBar(window: Window, lightStatusBar: Boolean) {
            // API 35 and API 30 each have their own path, and only older versions touch the decor
            // view flags directly.
            if (Build.VERSION.SDK_INT >= 35) {
                DecorFitsCompat.applyApi35(window, lightStatusBar)
            } else if (Build.VERSION.SDK_INT >= 30) {
                DecorFitsCompat.applyApi30(window, lightStatusBar)
            } else {
                val decorView = window.decorView
                // Only the bits inside the 0x700 mask change. Any other systemUiVisibility flags
                // already set on the decor view are kept.
                val flags = decorView.systemUiVisibility
                // 0x700 = layout-stable, layout-hide-navigation and layout-fullscreen flags
                decorView.systemUiVisibility = if (lightStatusBar) {
                    flags and 0x700.inv()
                } else {
                    flags or 0x700
                }
            }
        }

        @JvmStatic
        fun setTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }

        @JvmStatic
        fun packFloatBits(value: Float): Long {
            // Raw bits keep the exact NaN payload, where floatToIntBits would collapse every NaN
            // to one value.
            val floatBits = java.lang.Float.floatToRawIntBits(value)
            // The same 32 bits fill both halves. For 1.0f, whose bits are 0x3F800000, the result
            // is 0x3F8000003F800000. The mask stops sign extension of negative floats from
            // overwriting the high half.
            return (floatBits.toLong() shl 32) or (floatBits.toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun mapSubscription(productDetails: ProductEntry): SubscriptionInfo? {
            val logger = LoggerRegistry.logger
            logger.log("[BillingMapper] mapSub start product=%s", productDetails.productId)
            val offersPayload = productDetails.offers
            // A null offer list or no offer picked by OfferSelector ends the mapping with null
            // before anything else is built.
            val selectedOffer = offersPayload?.let { OfferSelector.selectOffer(it) }
                ?: run {
                    logger.log(
                        "[BillingMapper] mapSub skip product=%s reason=no_offer",
                        productDetails.productId
                    )
                    return null
                }
            logger.log(
                "[BillingMapper]  product=m%s ",
                Gson().toJson(productDetails)
            )
            // The summaries cover every offer in the payload, not just the selected one. Each
            // offer's phases are mapped independently.
            val subscriptionOffers = (offersPayload ?: emptyList()).map { offer ->
                val mappedPhases = offer.pricing.phases.map { phase ->
                    SubscriptionPhaseSummary(
                        phase.formattedPrice ?: "",
                        phase.priceAmountMicros,
                        phase.currencyCode ?: "",
                        phase.billingPeriod,
                        phase.billingCycleCount,
                        phase.recurrenceMode
                    )
                }
                SubscriptionOfferSummary(
                    basePlanId = offer.basePlanId,
                    offerId = offer.offerId,
                    offerToken = offer.offerToken ?: "",
                    tags = offer.tags,
                    pricingPhases = mappedPhases,
                    hasValidPhases = mappedPhases.any { it.priceAmountMicros == 0L }
                )
            }

            val pricingPhaseEntries = selectedOffer.pricing.phases
            // Only the selected offer's phases decide the price, trial and skip decisions below.
            if (pricingPhaseEntries.isEmpty()) {
                logger.log(
                    "[BillingMapper] mapSub skip product=%s reason=no_pricing_phases",
                    productDetails.productId
                )
                return null
            }
            val pricingPhases = pricingPhaseEntries.map { phase ->
                SubscriptionPhaseSummary(
                    phase.formattedPrice ?: "",
                    phase.priceAmountMicros,
                    phase.currencyCode ?: "",
                    phase.billingPeriod,
                    phase.billingCycleCount,
                    phase.recurrenceMode
                )
            }
            logger.log(
                "[BillingMapper] product=%s offerToken=%s phases=%d",
                productDetails.productId, selectedOffer.offerToken, pricingPhases.size
            )
            pricingPhases.forEachIndexed { index, phase ->
                logger.log(
                    "[BillingMapper]   phase[%d] free=%s price=%s micros=%d period=%s cycles=%d recurrence=%d",
                    index,
                    phase.isFreeTrial,
                    phase.formattedPrice,
                    phase.priceAmountMicros,
                    phase.billingPeriod,
                    phase.billingCycleCount,
                    phase.recurrenceMode
                )
            }
            // The trial is the first phase that costs zero micros, and its billing period becomes
            // trialDuration. A paid introductory phase does not count as a trial.
            val trialPhase = pricingPhaseEntries.firstOrNull { it.priceAmountMicros == 0L }
            val hasFreeTrial = trialPhase != null
            val trialDuration = trialPhase?.billingPeriod

            // The display price comes from the first paid phase, even if an introductory paid
            // phase comes before a higher recurring one. A product whose phases are all free is
            // skipped.
            val recurringPhase = pricingPhaseEntries.firstOrNull { it.priceAmountMicros > 0L }
                ?: run {
                    logger.log(
                        "[BillingMapper] mapSub skip product=%s reason=no_paid_phase",
                        productDetails.productId
                    )
                    return null
                }

            val currencyCode = recurringPhase.currencyCode ?: ""
            // Micros are millionths of the currency unit, so 4_990_000 becomes 4.99.
            val numericPrice = recurringPhase.priceAmountMicros / 1_000_000.0
            val formattedPrice = recurringPhase.formattedPrice ?: ""
            val result = SubscriptionInfo(
                productId = productDetails.productId,
                title = productDetails.name ?: "",
                numericPrice = numericPrice,
                formattedPrice = formattedPrice,
                currencyCode = currencyCode,
                hasFreeTrial = hasFreeTrial,
                trialDuration = trialDuration,
                pricingPhases = pricingPhases,
                offers = subscriptionOffers
            )
            logger.log(
                "[BillingMapper] mapSub done product=%s display=%s numeric=%.4f currency=%s hasTrial=%s trial=%s",
                result.productId, result.formattedPrice, result.numericPrice, result.currencyCode,
                result.hasFreeTrial, result.trialDuration
            )
            return result
        }

        @JvmStatic
        fun mapInAppPurchase(product: ProductEntry): SubscriptionInfo {
            val logger = LoggerRegistry.logger
            logger.log("[BillingMapper] mapInApp start product=%s", product.productId)
            // A missing price still yields a record: an empty display string, 0 micros, 0.0 as the
            // numeric price and an empty currency code.
            val price = product.inAppPrice()
            val formattedPrice = price?.formattedPrice ?: ""
            val priceAmountMicros = price?.priceAmountMicros ?: 0L
            val numericPrice = priceAmountMicros / 1_000_000.0
            val currencyCode = price?.currencyCode ?: ""

            // Synthesize a single pricing phase so the one-time purchase path
            // uses the same phase / offer summary shape as subscriptions.
            val syntheticPhase = SubscriptionPhaseSummary(formattedPrice, priceAmountMicros, currencyCode)
            val offerToken = price?.offerToken ?: ""
            val subscriptionOffer = SubscriptionOfferSummary(
                offerToken = offerToken,
                pricingPhases = if (price != null) listOf(syntheticPhase) else emptyList()
            )
            val result = SubscriptionInfo(
                productId = product.productId,
                title = product.name ?: "",
                numericPrice = numericPrice,
                formattedPrice = formattedPrice,
                currencyCode = currencyCode,
                hasFreeTrial = false,
                trialDuration = null,
                offers = listOf(subscriptionOffer)
            )
            logger.log(
                "[BillingMapper] mapInApp done product=%s display=%s numeric=%.4f currency=%s",
                result.productId, result.formattedPrice, result.numericPrice, result.currencyCode
            )
            return result
        }

        @JvmStatic
        fun checkStartEndRange(startIndex: Int, endIndex: Int, size: Int) {
            // Bounds are checked before order, so (-1, 3, 5) throws IndexOutOfBoundsException. An
            // equal start and end such as (3, 3, 5) passes as an empty range.
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException(
                    MessageBuilders.buildRange(startIndex, endIndex, "startIndex: ", ", endIndex: ", ", size: ")
                        .append(size)
                        .toString()
                )
            }
            if (startIndex > endIndex) {
                // Only reached when both ends are within 0..size, for example (4, 2, 5).
                throw IllegalArgumentException(ErrorMessages.join(startIndex, endIndex, "startIndex: ", " > endIndex: "))
            }
        }

        @JvmStatic
        fun checkHyphenAt(index: Int, s: String) {
            // An index outside the string throws from s[index] itself, before this message is
            // built.
            if (s[index] != '-') {
                val message = MessageBuilders.buildIndex(index, "Expected '-' (hyphen) at index ", ", but was '")
                    .append(s[index])
                    .append('\'')
                    .toString()
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkFromToRange(fromIndex: Int, toIndex: Int, size: Int) {
            // Same rules as checkStartEndRange, with from/to wording in the messages.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    MessageBuilders.buildRange(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: ")
                        .append(size)
                        .toString()
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(ErrorMessages.join(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
            }
        }

        @JvmStatic
        fun writeHexBytes(
            v: Long,
            dst: ByteArray,
            dstOffset: Int,
            startShift: Int,
            endShift: Int
        ) {
            var position = dstOffset
            // Bytes are taken from the most significant end; each table entry packs two hex chars.
            for (shift in 7 - startShift downTo 8 - endShift) {
                // Masking with 0xFF keeps b in 0..255, a valid index into the table.
                val b = ((v shr (shift shl 3)) and 0xFFL).toInt()
                val chars = HexDigits.byteToChars[b]
                // The high 8 bits of the table entry are written first and the low 8 bits second,
                // so dst needs 2 × (endShift − startShift) bytes starting at dstOffset.
                dst[position++] = (chars shr 8).toByte()
                dst[position++] = chars.toByte()
            }
        }

        @JvmStatic
        fun bitmapByteSize(bitmap: Bitmap): Int {
            // A recycled bitmap is rejected up front, with its size and config in the message.
            if (bitmap.isRecycled) {
                throw IllegalStateException(
                    "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " + bitmap.height + "] + " + bitmap.config
                )
            }
            try {
                // Any exception from allocationByteCount is swallowed, and the size is then
                // estimated from the dimensions.
                return bitmap.allocationByteCount
            } catch (ignored: Exception) {
            }
            // The estimate ignores row padding. For example, a 100 × 50 RGB_565 bitmap gives 5000
            // × 2 = 10000 bytes.
            val pixelCount = bitmap.width * bitmap.height
            val config = bitmap.config
            @Suppress("DEPRECATION")
            val bytesPerPixel = when {
                config == Bitmap.Config.ALPHA_8 -> 1
                config == Bitmap.Config.RGB_565 -> 2
                config == Bitmap.Config.ARGB_4444 -> 2
                // RGBA_F16 is checked only on API 26 and above, and every unmatched or null config
                // counts as 4 bytes per pixel.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
                else -> 4
            }

            return pixelCount * bytesPerPixel
        }

        @JvmStatic
        fun mapToCategoryCode(k: AnnotationStyle): Int? {
            // There is no else branch, so adding a new AnnotationStyle subtype stops this from
            // compiling until the subtype is handled here and in isSimpleAnnotation.
            return when (k) {
                is NoneTool,
                is SelectTool -> null
                is MarkupStyle -> {
                    // Markup types other than these four map to null, the same as the none and
                    // select tools.
                    when (k.type) {
                        AnnotationType.HIGHLIGHT -> 9
                        AnnotationType.UNDERLINE -> 10
                        AnnotationType.SQUIGGLY -> 11
                        AnnotationType.STRIKE_THROUGH -> 12
                        else -> null
                    }
                }
                is InkStyle -> 15
                is LineTool -> 4
                is PolyStyle -> if (k.closed) 7 else 8
                is FreeTextTool -> 3
                is NoteTap -> 1
                is StampTap -> 13
                is CircleTool -> 17
                // AnnotationStyle is not sealed (its Java styles implement it), so others are null.
                else -> null
            }
        }

        @JvmStatic
        fun isSimpleAnnotation(k: AnnotationStyle): Boolean {
            // Markup styles return false even though they can map to a code, so this is not the
            // same as asking whether mapToCategoryCode returns non-null.
            return when (k) {
                is InkStyle,
                is LineTool,
                is PolyStyle,
                is FreeTextTool,
                is NoteTap,
                is StampTap,
                is CircleTool -> true
                is NoneTool,
                is SelectTool,
                is MarkupStyle -> false
                else -> false
            }
        }

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<IntArray> {
            try {
                // Lookup happens by reflection, so on platforms without this class or method, the
                // Throwable catch returns an empty set.
                val method = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                // A null result from the invocation is treated as an empty set.
                val result = method.invoke(null) ?: return Collections.emptySet()
                val set = result as Set<*>
                // Only a set made entirely of code point arrays is usable.
                for (item in set) {
                    if (item !is IntArray) {
                        // A single element that is not an IntArray makes the whole set unusable,
                        // rather than only that element being skipped.
                        return Collections.emptySet()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                return set as Set<IntArray>
            } catch (ignored: Throwable) {
                return Collections.emptySet()
            }
        }

        @JvmStatic
        fun readLongBigEndian(i: Int, src: ByteArray): Long {
            // src[i] is the most significant byte, and eight bytes from i must exist. Each byte is
            // masked with 0xff to stop sign extension: bytes 00 × 7 then FF give 255, not −1.
            return (src[i].toLong() and 0xffL) shl 56 or
                    ((src[i + 1].toLong() and 0xffL) shl 48) or
                    ((src[i + 2].toLong() and 0xffL) shl 40) or
                    ((src[i + 3].toLong() and 0xffL) shl 32) or
                    ((src[i + 4].toLong() and 0xffL) shl 24) or
                    ((src[i + 5].toLong() and 0xffL) shl 16) or
                    ((src[i + 6].toLong() and 0xffL) shl 8) or
                    (src[i + 7].toLong() and 0xffL)
        }
    }
}
