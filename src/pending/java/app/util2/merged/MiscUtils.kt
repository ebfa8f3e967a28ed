/*
 * A grab bag of static helpers with no state shared between them, grouped in the companion object
 * of an abstract byte-sink class. They cover HTTP-style header validation, JSON parsing, rounding
 * that rejects NaN, hex and big-endian byte packing, Android bitmap and system-bar helpers, and ad
 * error builders. They also resolve offering identifiers from a placement map, map store product
 * entries into SubscriptionInfo records, map annotation tool styles to integer codes, and run one
 * composable body that remembers press-tracking state. Callers use the helpers one at a time, and
 * none needs another to run first.
 */
package app.util2.merged

import aa.InternalErrorException
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Window
import bn.PartGroup
import app.billing2.BlockingQuery
import app.billing2.ProductEntry
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.Strictness
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionOfferSummary
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary
import com.lorvivo.editor.data.AnnotationType
import com.revenuecat.purchases.Offerings
import g0.InteractionCollector
import app.office.OfficeTextPalette
import app.office.TokenType
import app.density.ConstraintBits
import j4.DecorFitsCompat
import java.io.IOException
import java.util.Collections
import app.proto.ValueDecoder
import app.proto.ValueEncoder
import transform.c0_2
import l1.PaintHolder
import l1.drawWithCache
import app.flow.ErrorMessages
import app.json.JsonEncoderHolder
import app.json.JsonValueHolder
import app.storage2.OfferingsWrapper
import offering.OfferingResult
import offering.ResolutionSource
import app.compose.AlphaAnimatedBox
import app.compose.CollectorCoroutine
import app.compose.TrialIconContentBlock
import app.selvelin.OfferSelector
import qs.LoggerRegistry
import r1.PackedSize
import firebase.util.MessageBuilders
import rn.HexDigits
import app.pdf.tasks.SuspendTask
import so.ImageCache
import app.coroutines.LazyValue
import app.coroutines.UnitValue
import to.HeaderChecks
import un.b0_2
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
import wn.ResultAction
import wn.SuccessWrapper
import coroutine.FlowStateDefault
import z0.ComposerBase
import z0.ComposerDefaults
import z0.EffectLauncher
import z0.MutableValue
import z0.s_2
import z0.z_2
import z2.FitCache
import z2.FitMode
import z2.RateUsDialog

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
        fun hasNoExtent(c: c0_2): Boolean {
            // Returns true when the main-axis size is zero, negative or NaN, since !(NaN > 0f) is
            // true.
            c.k()
            getMainAxisSize(c)
            return !(getMainAxisSize(c) > 0f)
        }

        @JvmStatic
        fun createCodeTheme(): OfficeTextPalette {
            // Colors are signed ARGB ints. Several token kinds share a value: KEY, NUMBER,
            // ATTRIBUTE and HEADING all use one color, and STRING and CODE share another.
            val colorMap = mapOf<TokenType, Int>(
                TokenType.KEY to -16428882,
                TokenType.STRING to -16109463,
                TokenType.NUMBER to -16428882,
                TokenType.LITERAL to -8236833,
                TokenType.PUNCTUATION to -11050902,
                TokenType.COMMENT to -9537663,
                TokenType.TAG to -15637719,
                TokenType.ATTRIBUTE to -16428882,
                TokenType.HEADING to -16428882,
                TokenType.EMPHASIS to -6998016,
                TokenType.CODE to -16109463,
                TokenType.LINK to -16160294,
                TokenType.QUOTE to -11050902,
                TokenType.SECTION to -8236833,
                TokenType.TIMESTAMP to -9537663,
                TokenType.ERROR to -3202514,
                TokenType.WARNING to -6658304,
                TokenType.INFO to -16160294,
                TokenType.DEBUG to -9537663,
            )
            return OfficeTextPalette(
                -1,
                -14736600,
                -591622,
                -7563873,
                -2564380,
                -2231041,
                -10929,
                -28928,
                -16160294,
                colorMap,
                false,
            )
        }

        @JvmStatic
        fun headersOf(vararg namesAndValues: String?): ImageCache {
            // Names and values must come in pairs, so an odd count is rejected before any element
            // is inspected.
            if (namesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }

            @Suppress("UNCHECKED_CAST")
            val result = namesAndValues.clone() as Array<String?>
            for (i in result.indices) {
                // A single null anywhere fails the whole call, even a value whose name is fine.
                val header = result[i] ?: throw IllegalArgumentException("Headers cannot be null")
                // Trimming happens before validation, so ("Accept", " text/html ") is stored as
                // ["Accept", "text/html"] and passes, while an inner space in a name still fails.
                result[i] = header.trim()
            }

            @Suppress("UNCHECKED_CAST")
            val headers = result as Array<String>
            // The step of 2 visits names at even indexes, and the value at i + 1 always exists
            // because the count is even.
            for (i in headers.indices step 2) {
                val name = headers[i]
                val value = headers[i + 1]
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }

            return ImageCache(headers)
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
        @Suppress("UNCHECKED_CAST")
        fun resolveOffering(
            wrapper: OfferingsWrapper,
            offeringId: String,
            placementKey: String
        ): OfferingResult {
            val placements = wrapper.placementMapping as LazyValue<*>
            // Surrounding whitespace is ignored, so " home " looks up "home". A blank key skips
            // the placement map entirely.
            val key = placementKey.trim()
            if (key.length > 0) {
                // An absent key gives a MISS with mappingHit false. A key that is present but maps
                // to null or a blank string gives a MISS with mappingHit true.
                val result = if (!(placements.value as Map<String, *>).containsKey(key)) {
                    OfferingResult(null, true, false, ResolutionSource.MISS)
                } else {
                    val mapped = if (!(placements.value as Map<String, *>).containsKey(key)) {
                        null
                    } else {
                        (placements.value as Map<String, *>)[key] as String?
                    }
                    if (mapped != null && !mapped.isBlank()) {
                        // A present, non-blank mapping is returned as is and is never checked
                        // against the available offerings.
                        OfferingResult(mapped, true, true, ResolutionSource.MAP)
                    } else {
                        OfferingResult(null, true, true, ResolutionSource.MISS)
                    }
                }
                // No usable placement mapping: fall back to the requested offering itself.
                if (result.offeringId == null && !offeringId.isBlank()) {
                    // The fallback replaces only a MISS. It keeps the placement flags and tags the
                    // source as OFFERING_FALLBACK, and when the lookup also fails the MISS result
                    // is returned unchanged.
                    val fallback = findOfferingIdentifier(offeringId, wrapper)
                    if (fallback != null) {
                        return OfferingResult(
                            fallback,
                            result.placementRequested,
                            result.mappingHit,
                            ResolutionSource.OFFERING_FALLBACK
                        )
                    }
                }
                return result
            }
            // With no placement key, placementRequested is false and both mappingHit and the
            // source are null. The identifier is null when the offering is unknown.
            return OfferingResult(findOfferingIdentifier(offeringId, wrapper), false, null, null)
        }

        @JvmStatic
        fun findOfferingIdentifier(offeringId: String, wrapper: OfferingsWrapper): String? {
            val offerings = wrapper.offerings as Offerings
            // The literal id "default" selects the current offering rather than an offering with
            // that id, and it yields null when no current offering is set.
            if (offeringId == "default") {
                val current = offerings.current
                if (current != null) {
                    return current.identifier
                }
            } else {
                val offering = offerings.getOffering(offeringId)
                if (offering != null) {
                    return offering.identifier
                }
            }
            return null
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
        fun resolveFlowValue(ccm: ResultAction, value: Any?) {
            val flow = ccm.trySend(value)
            // Any result other than wn.n ends the call at once without blocking.
            if (flow !is wn.n) {
                flow as UnitValue
                return
            }
            // The immediate attempt failed, so retry while blocking the current thread.
            val result = b0_2.E(FlowStateDefault.instance, SuspendTask(ccm, value, null, 10))

            // The blocking retry's result is only cast, so a result that is not a SuccessWrapper
            // throws ClassCastException.
            val outcome = (result as SuccessWrapper).holder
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
        fun newStateHolder(
            width: Int,
            bridge: RateUsDialog,
            paddingVertical: Int = 0
        ): FitMode {
            // Each call gets a fresh FitCache, so two holders never share cached results.
            return FitMode(width, bridge, paddingVertical, FitCache())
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
                    phase.isFreeTrial(),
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
                subscriptionOffers = subscriptionOffers
            )
            logger.log(
                "[BillingMapper] mapSub done product=%s display=%s numeric=%.4f currency=%s hasTrial=%s trial=%s",
                result.productId, result.formattedPrice, result.numericPrice, result.currencyCode,
                result.hasFreeTrial, result.trialDuration
            )
            return result
        }

        @JvmStatic
        fun applyOptionalModifier(
            base: PaintHolder,
            progress: Int,
            enabled: Boolean
        ): PaintHolder {
            // When enabled is false, the same instance comes back untouched, and progress is
            // ignored.
            return if (enabled) {
                base.drawWithCache(AlphaAnimatedBox(progress))
            } else {
                base
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun renderWithState(
            viewModel: c0_2,
            totalUnreadComments: Int,
            showBadge: Boolean,
            composer: ComposerBase,
            other: Int
        ) {
            val composerImpl = composer as s_2
            composerImpl.a0(-23348090)
            // Each parameter gets two bits in dirty. They are copied from other when the caller
            // already set them, and otherwise set from the composer's check: 4 or 2 for viewModel,
            // 32 or 16 for the count, 256 or 128 for showBadge.
            var dirty = if ((other and 6) == 0) {
                (if (composerImpl.f(viewModel)) 4 else 2) or other
            } else {
                other
            }
            if ((other and 0x30) == 0) {
                dirty = dirty or if (composerImpl.d(totalUnreadComments)) 32 else 16
            }
            if ((other and 0x180) == 0) {
                dirty = dirty or if (composerImpl.g(showBadge)) 256 else 128
            }
            // The value 146 equals 2 | 16 | 128, the case where all three parameters are marked
            // unchanged. For example, other = 0 with only viewModel changed gives dirty = 4 | 16 |
            // 128 = 148, and 148 and 0x93 is 0x90, so the body runs.
            if ((dirty and 0x93) == 146 && composerImpl.B()) {
                composerImpl.S()
            } else {
                // Fewer than two unread comments, or a hidden badge, registers the restart block
                // with a final argument of 1 and returns before any state below is read or stored.
                if (!showBadge || totalUnreadComments < 2) {
                    val scope = composerImpl.s()
                    if (scope != null) {
                        scope.updateBlock = TrialIconContentBlock(viewModel, totalUnreadComments, showBadge, other, 1)
                    }
                    return
                }
                val interactionSource = viewModel.q
                val empty = ComposerDefaults.empty

                // Each slot read from M() that is identical to ComposerDefaults.empty is created
                // and stored through j0. This pressed flag starts as false.
                var remembered = composerImpl.M()
                if (remembered === empty) {
                    remembered = z_2.v(false)
                    composerImpl.j0(remembered)
                }
                val pressedState = remembered as MutableValue<Boolean>

                val sourceChanged = composerImpl.f(interactionSource)
                var collector = composerImpl.M()
                // The collector is rebuilt whenever the interaction source changes, so it always
                // writes into the same remembered pressed flag.
                if (sourceChanged || collector === empty) {
                    collector = InteractionCollector(interactionSource, pressedState, null, 0)
                    composerImpl.j0(collector)
                }
                z_2.f(collector as InteractionCollector, interactionSource, composerImpl)

                val pressed = pressedState.value
                // The block is rebuilt when viewModel is marked changed in dirty ((dirty and 0xe)
                // == 4), when the count is marked changed ((dirty and 0x70) == 32), or when the
                // pressed state holder changes.
                val blockChanged = ((dirty and 0xe) == 4) or composerImpl.f(pressedState) or ((dirty and 0x70) == 32)
                var effectBlock = composerImpl.M()
                if (blockChanged || effectBlock === empty) {
                    effectBlock = CollectorCoroutine(viewModel, totalUnreadComments, pressedState, null)
                    composerImpl.j0(effectBlock)
                }
                val block = effectBlock as CollectorCoroutine

                val context = composerImpl.R
                val viewModelChanged = composerImpl.f(viewModel)
                // The launcher is keyed on the count, the viewModel and the current pressed value,
                // so a change in the pressed state creates a new EffectLauncher.
                val keysChanged = composerImpl.f(totalUnreadComments) or viewModelChanged or composerImpl.f(pressed)
                var launcher = composerImpl.M()
                if (keysChanged || launcher === empty) {
                    launcher = EffectLauncher(context, block)
                    composerImpl.j0(launcher)
                }
                launcher as EffectLauncher
            }
            val scope = composerImpl.s()
            if (scope != null) {
                // The normal path registers the same restart block with a final argument of 0,
                // which tells it apart from the early-return path.
                scope.updateBlock = TrialIconContentBlock(viewModel, totalUnreadComments, showBadge, other, 0)
            }
        }

        @JvmStatic
        fun asJsonDecoder(decoder: ValueDecoder): JsonValueHolder {
            // The as? cast returns null for any other decoder type, and the message then names
            // that decoder's runtime class.
            return decoder as? JsonValueHolder
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got "
                            + decoder::class
                )
        }

        @JvmStatic
        fun asJsonEncoder(encoder: ValueEncoder): JsonEncoderHolder {
            // Works the same way as asJsonDecoder, but for encoders.
            return encoder as? JsonEncoderHolder
                ?: throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got "
                            + encoder::class
                )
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
                subscriptionOffers = listOf(subscriptionOffer)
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
        fun checkHeaderName(name: String) {
            if (name.length <= 0) {
                throw IllegalArgumentException("name is empty")
            }
            for (i in 0 until name.length) {
                val c = name[i]
                // Allowed characters run from '!' through '~', so a space, any control character,
                // DEL and anything non-ASCII is rejected.
                if ('!' > c || c >= '\u007f') {
                    throw IllegalArgumentException(
                        HeaderChecks.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                    )
                }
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
        fun checkHeaderValue(value: String, name: String) {
            for (i in 0 until value.length) {
                val c = value[i]
                // Values also allow a tab and a plain space, while names reject both. Every other
                // control character and anything from DEL upward is rejected.
                if (c != '\t' && (' ' > c || c >= '\u007f')) {
                    val message = HeaderChecks.format("Unexpected char %#04x at %d in %s value", c.code, i, name)
                    // The value itself is left out of the message for sensitive headers.
                    val prefix = if (HeaderChecks.isSensitiveHeader(name)) "" else "$value: "
                    throw IllegalArgumentException(prefix + message)
                }
            }
        }

        @JvmStatic
        fun createPangleError(errorCode: Int, errorMessage: String): AdError {
            // The domain string is the only difference from createPangleAdError below.
            val adError = AdError(errorCode, errorMessage, "com.google.ads.mediation.pangle")
            return adError
        }

        /**
         * Error for requests whose configuration marks the user as a child.
         *
         * Pangle SDK V71 and higher does not support child users.
         */
        @JvmStatic
        fun childUserError(): AdError {
            // Uses the fixed code 103 and its own fixed domain string, not the one from
            // createPangleAdError.
            return AdError(
                103,
                "MobileAds.getRequestConfiguration() indicates the user is a child. " +
                        "Pangle SDK V71 or higher does not support child users.",
                "com.google.ads.mediation.pangle")
        }

        /** Creates an [AdError] with the supplied errorCode and errorMessage.  */
        @JvmStatic
        fun createPangleAdError(errorCode: Int, errorMessage: String): AdError {
            return AdError(errorCode, errorMessage, "com.pangle.ads")
        }

        @JvmStatic
        fun getMainAxisSize(c: c0_2): Float {
            // The orientation picks which half of the packed size counts as the main axis: width
            // when it is Horizontal, height otherwise.
            return if (c.k().e === e0.r0_2.Horizontal) {
                PackedSize.width(c.o())
            } else {
                PackedSize.height(c.o())
            }
        }

        @JvmStatic
        fun enumEntries(entries: Array<out Enum<*>>): PartGroup {
            // Wraps the entries array as given, keeping its order.
            return PartGroup(entries)
        }

        @JvmStatic
        fun resolveSizeConstraint(
            bitMask: Long,
            keepUnsetDimension: Boolean,
            orientation: Int,
            density: Float
        ): Long {
            // The width stays unbounded unless keepUnsetDimension is true or the orientation
            // equals 2. Even then, the mask's max width is used only when the mask reports a
            // bounded width.
            val maxWidth = if (!keepUnsetDimension && orientation != 2) {
                Int.MAX_VALUE
            } else {
                if (ConstraintBits.hasBoundedWidth(bitMask)) {
                    ConstraintBits.maxWidth(bitMask)
                } else {
                    Int.MAX_VALUE
                }
            }

            // When the mask's min width already equals maxWidth, that value is used directly and
            // c_2.n is not called.
            val minWidth = if (ConstraintBits.minWidth(bitMask) != maxWidth) {
                com.bumptech.glide.c_2.n(p0.r0_2.n(density), ConstraintBits.minWidth(bitMask), maxWidth)
            } else {
                maxWidth
            }

            // The computed maxWidth only feeds into minWidth. The result is built from zeros,
            // minWidth and the mask's max height.
            return BlockingQuery.createConstraints(0, minWidth, 0, ConstraintBits.maxHeight(bitMask))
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

        @JvmStatic
        fun isChildDirected() = MobileAds.getRequestConfiguration().let {
            // Either tag set to TRUE is enough. FALSE and UNSPECIFIED both count as not
            // child-directed.
            it.tagForChildDirectedTreatment == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE ||
                    it.tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
        }
    }
}
