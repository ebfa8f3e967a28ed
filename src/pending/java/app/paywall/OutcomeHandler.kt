/*
 * Serves as one callback class whose kind field selects among three jobs sharing the same four
 * constructor slots: kind 0 opens the paywall after a failed lookup, kind 1 inspects customer info
 * and either opens the paywall or reports the entitlement as already owned, and any other kind
 * writes per-character bounding boxes into a float array. For the paywall kinds, sequence is a
 * launch number compared with PaywallFragment's shared counters, so a callback from a superseded
 * launch does nothing. For the box kind the slots carry a packed range, the output array, a write
 * cursor and a running vertical offset, updated so consecutive calls append after each other.
 */
package app.paywall

import kotlin.Unit
import app.files.query.AnnotationRepositoryDelegate
import app.files.query.PageLazyInit
import app.files.query.RateUsDialog
import app.purchases2.OwnershipSource
import checks.MathUtils
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import functions.Callback
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import measure.ContextElement

/**
 * The types of target, state and key depend on kind and invoke casts them unchecked, so a
 * mismatched construction throws ClassCastException.
 */
class OutcomeHandler(
    val sequence: Long,
    val target: Any?,
    val state: Any?,
    val key: Serializable?,
    val kind: Int
) : Callback {
    // Outer handler: entitlement check.
    constructor(sequence: Long, fragment: PaywallFragment, productId: String, offering: Offering)
        : this(sequence, fragment, offering, productId, 1)

    /**
     * Always returns UnitValue.instance; ci is ignored by kind 0, a CustomerInfo for kind 1 and an
     * AnnotationRepositoryDelegate otherwise.
     */
    override fun invoke(ci: Any?): Any? = when (kind) {
        0 -> {
            // purchases error: present the paywall if this launch is still the current one
            val seq = sequence
            val fragment = target as PaywallFragment
            val offering = this.state as Offering
            val productId = this.key as String
            // A newer launch changes launchSequence, so an error arriving for an older launch is
            // dropped instead of opening a second paywall.
            if (seq == PaywallFragment.launchSequence) {
                fragment.presentLauncher(offering, productId, seq)
            }
            Unit
        }
        1 -> {
            // customer info received: skip the paywall if the user already owns the entitlement
            val seq = sequence
            val fragment = target as PaywallFragment
            val productId = this.key as String
            val offering = this.state as Offering
            val ci = ci as CustomerInfo
            if (seq == PaywallFragment.launchSequence) {
                // Entitlements are looked up by the productId string, so an unknown id yields null
                // and the paywall is shown.
                val entitlement = ci.entitlements.get(productId)
                if (entitlement == null || !entitlement.isActive) {
                    fragment.presentLauncher(offering, productId, seq)
                } else {
                    // Sync is optional; when present it records the existing ownership with source
                    // VERIFY before the outcome is reported.
                    val sync = fragment.entitlementSync
                    if (sync != null) {
                        val ctx = fragment.requireContext()
                        sync.sync(ctx, ci, OwnershipSource.VERIFY)
                    }
                    // AlreadyOwned receives the product identifier that grants the entitlement
                    // alongside the requested id and the pending product id.
                    val owningProductId = ci.entitlements.get(productId)?.productIdentifier
                    // Whichever of this path, onActivityResult or settleDismissed settles a
                    // sequence first reports it; later attempts for the same seq are ignored.
                    if (seq != PaywallFragment.settledSequence) {
                        PaywallFragment.settledSequence = seq
                        val paywallResultHandler2 = PaywallFragment.pendingOnOutcome
                        paywallResultHandler2?.invoke(PaywallOutcome.AlreadyOwned(PaywallFragment.pendingProductId, owningProductId, productId))
                    }
                }
            }
            Unit
        }
        else -> {
            // fills the bounding boxes of the characters in range, four floats per character
            val range = this.sequence
            val array = this.target as FloatArray
            val cursor = this.state as Ref.IntRef
            val yAdditionalOffset = this.key as Ref.FloatRef
            val textAnnotation = ci as AnnotationRepositoryDelegate

            // Clamps the annotation to the requested range: the larger start and the smaller end
            // win, e.g. annotation 5..20 with range 10..15 gives 10..15.
            val start = if (textAnnotation.startIndex > PageLazyInit.start(range)) textAnnotation.startIndex else PageLazyInit.start(range)
            val end = if (textAnnotation.endIndex >= PageLazyInit.end(range)) PageLazyInit.end(range) else textAnnotation.endIndex

            // Converted to offsets local to this annotation's paragraph layout, which the checks
            // below validate.
            val textRange = RateUsDialog.rangeOf(textAnnotation.toLocalIndex(start), textAnnotation.toLocalIndex(end))
            // A local copy; cursor itself only advances at the end, after the offset pass.
            var arrayStart = cursor.element

            val multiParagraph = textAnnotation.paragraph
            val paragraphInfo = multiParagraph.textLayout

            val startOffset = PageLazyInit.start(textRange)
            val endOffset = PageLazyInit.end(textRange)

            val paragraph = paragraphInfo.layout
            val maxChars = paragraph.text.length

            // Together these require startOffset below endOffset, endOffset within the text
            // length, and room for four floats per character from arrayStart.
            if (startOffset < 0) {
                MathUtils.fail("startOffset must be > 0")
            }
            if (startOffset >= maxChars) {
                MathUtils.fail("startOffset must be less than text length")
            }
            if (endOffset <= startOffset) {
                MathUtils.fail("endOffset must be greater than startOffset")
            }
            if (endOffset > maxChars) {
                MathUtils.fail("endOffset must be smaller or equal to text length")
            }
            // E.g. offsets 3..7 cover four characters and need 16 free slots after arrayStart.
            if (array.size - arrayStart < (endOffset - startOffset) * 4) {
                MathUtils.fail("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4")
            }

            val paragraphStartLine = paragraph.getLineForOffset(startOffset)
            // endOffset is exclusive, so its last character is endOffset - 1; using endOffset
            // could pull in the following line.
            val paragraphEndLine = paragraph.getLineForOffset(endOffset - 1)
            val measure = ContextElement(paragraphInfo)

            var lineIdx = paragraphStartLine
            // Each line handles only its share of the range, so a range spanning lines yields
            // boxes with each line's own top and bottom.
            while (lineIdx <= paragraphEndLine) {
                val lineStartOffset = paragraph.getLineStart(lineIdx)
                val lineEndOffset = paragraphInfo.lineEnd(lineIdx)
                val adjustedStart = max(startOffset, lineStartOffset)
                val adjustedEnd = min(endOffset, lineEndOffset)
                val lineTop = paragraphInfo.lineTop(lineIdx)
                val lineBottom = paragraphInfo.lineBottom(lineIdx)
                // Direction value -1 marks a right-to-left line here; together with the character's
                // own direction it picks one of four measurement cases.
                val rtlLine = paragraph.getParagraphDirection(lineIdx) == -1

                var charIdx = adjustedStart
                while (charIdx < adjustedEnd) {
                    val isCharRtl = paragraph.isRtlCharAt(charIdx)
                    val charLeft: Float
                    val charRight: Float
                    // For a right-to-left character the edge at charIdx is its right side and
                    // charIdx + 1 its left; the last flag differs between the mixed-direction and
                    // matching-direction cases.
                    if (rtlLine && !isCharRtl) {
                        charLeft = measure.horizontalPosition(charIdx, false, false, true)
                        charRight = measure.horizontalPosition(charIdx + 1, true, true, true)
                    } else if (rtlLine && isCharRtl) {
                        charRight = measure.horizontalPosition(charIdx, false, false, false)
                        charLeft = measure.horizontalPosition(charIdx + 1, true, true, false)
                    } else if (!rtlLine && isCharRtl) {
                        charRight = measure.horizontalPosition(charIdx, false, false, true)
                        charLeft = measure.horizontalPosition(charIdx + 1, true, true, true)
                    } else {
                        charLeft = measure.horizontalPosition(charIdx, false, false, false)
                        charRight = measure.horizontalPosition(charIdx + 1, true, true, false)
                    }
                    // Each character takes four floats in the order left, top, right, bottom.
                    array[arrayStart] = charLeft
                    arrayStart = arrayStart + 1
                    array[arrayStart++] = lineTop
                    array[arrayStart++] = charRight
                    array[arrayStart++] = lineBottom
                    charIdx++
                }
                lineIdx++
            }

            val cursorStart = cursor.element
            // The second pass assumes one box per character of textRange and shifts each box's top
            // and bottom by the accumulated offset, stepping by four.
            val cursorEnd = cursorStart + PageLazyInit.length(textRange) * 4
            var j = cursorStart
            while (j < cursorEnd) {
                array[j + 1] = array[j + 1] + yAdditionalOffset.element
                array[j + 3] = array[j + 3] + yAdditionalOffset.element
                j += 4
            }
            // Advancing the cursor and adding this paragraph's height lets the next call append
            // below it, e.g. heights 40 and 30 place the third paragraph's boxes 70 lower.
            cursor.element = cursorEnd
            yAdditionalOffset.element += multiParagraph.height
            Unit
        }
    }
}
