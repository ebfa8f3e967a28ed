/*
 * Packs the one-argument callbacks live code builds into one function type: the integer kind picks
 * a branch in invoke, receiver and captured hold the two values bound when the instance is built,
 * and the single argument is cast to whatever that branch expects. Kind 3 turns an editor
 * annotation into its relational model, 16 hands a finished purchase flow to the billing manager's
 * listener, and 18, 20, 21 and 28 are the plan taps of the paywall screens (selection, cards,
 * marketing line, analytics). A kind whose receiver, captured value or argument has the wrong type
 * fails with a ClassCastException at the first cast; other kinds return Unit. (The R8-merged
 * first-commit class also held RevenueCat identity refresh, latch hand-offs, the native office
 * viewer's save and format callbacks, bitmap queue pruning, image loads, Compose animation and
 * graphics-layer updates and other screens' plan taps, which no live caller builds; it stands
 * whole in app.callbacks2.merged, pending.)
 */
package app.callbacks2

import annotation.entity.AttachmentType
import annotation.entity.CommentType2
import annotation.model.AnnotationModel2
import annotation.model.CommentModel2
import annotation.model.FileAttachmentModel2
import annotation.model.FreeTextModel2
import annotation.model.HighlightModel2
import annotation.model.InkModel2
import annotation.model.LineModel2
import annotation.model.PolygonModel2
import annotation.model.PolylineModel2
import annotation.model.SquigglyModel2
import annotation.model.StampModel2
import annotation.model.StrikeThroughModel2
import annotation.model.UnderlineModel2
import annotations.AnnotationWithCommentRelationalModel2
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithFreeTextRelationalModel2
import annotations.AnnotationWithHighlightRelationalModel2
import annotations.AnnotationWithInkRelationalModel2
import annotations.AnnotationWithLineRelationalModel2
import annotations.AnnotationWithPolygonRelationalModel2
import annotations.AnnotationWithPolylineRelationalModel2
import annotations.AnnotationWithSquigglyRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import annotations.AnnotationWithStrikeThroughRelationalModel2
import annotations.AnnotationWithUnderlineRelationalModel2
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import billing.BillingFlowResult
import billing.BillingManager2
import app.billing3.PaywallAnalytics
import app.billing3.PlanBilling
import app.billing3.resolveMarketingLine
import app.iap.PlanKind
import app.resources.DrawableIds
import app.resources.StringResources
import app.legal.PaywallFragment as LegalPaywallFragment
import app.paywall4.PaywallFragment2
import app.paywall4.TrialValuePropFragment
import app.paywall5.PaywallFragment as MediaTrialPaywallFragment
import app.binding.PaywallBinding3
import app.binding.PaywallBinding4
import billing.PlanItem as PlanUi
import com.bumptech.glide.e_2
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.PdfEditorView
import java.io.File
import pdf.annotation.AnnotationData
import pdf.annotation.Attachment
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.Ink
import pdf.annotation.LineAnnotation2
import pdf.annotation.Markup
import pdf.annotation.NamedStamp
import pdf.annotation.Note
import pdf.annotation.Polygon
import pdf.annotation.Stamp2

/** Shared callback; [kind] selects the behavior, [receiver] and [captured] hold the values it works on. */
class ActionHandler(val kind: Int, val receiver: Any?, val captured: Any?) : (Any?) -> Any? {

    /**
     * Binds kind 3, the annotation conversion branch, with the annotation as receiver and the
     * typed comment as captured value.
     */
    constructor(view: PdfEditorView, annotation: AnnotationData, comment: String) : this(3, annotation, comment)

    override operator fun invoke(p1: Any?): Any? = when (kind) {
        3 -> {
            val annotation = receiver as AnnotationData
            val typedComment = captured as String
            // The argument is the already built header model, and the branch pairs it with a
            // type-specific model taken from the annotation. Markup types other than the four
            // handled here yield null.
            val header = p1 as AnnotationModel2
            when (annotation) {
        is Markup -> {
            val rects = e_2.J(annotation.quadsPt)
            // A comment row is attached only when the user typed text; an empty string yields no
            // comment rows.
            val commentRels = if (typedComment.isNotEmpty()) {
                listOf(CommentModel2(0L, e_2.q("Note"), "", typedComment, 0L))
            } else {
                emptyList()
            }
            val text = annotation.coveredText
            when (annotation.type) {
                AnnotationType.HIGHLIGHT -> AnnotationWithHighlightRelationalModel2(header, HighlightModel2(0L, 0L, text, rects), commentRels)
                AnnotationType.UNDERLINE -> AnnotationWithUnderlineRelationalModel2(header, UnderlineModel2(0L, text, rects, 0L), commentRels)
                AnnotationType.STRIKE_THROUGH -> AnnotationWithStrikeThroughRelationalModel2(header, StrikeThroughModel2(text, rects, 0L, 0L), commentRels)
                AnnotationType.SQUIGGLY -> AnnotationWithSquigglyRelationalModel2(header, SquigglyModel2(text, rects, 0L, 0L), commentRels)
                else -> null
            }
        }
        is Ink -> AnnotationWithInkRelationalModel2(header, InkModel2(0L, annotation.strokesPt.map { it.copyOf() }.toMutableList(), 0L, annotation.signature, annotation.widthPt, String.format("#%08X", annotation.colorArgb), 0f), emptyList())
        is LineAnnotation2 -> AnnotationWithLineRelationalModel2(header, LineModel2(0L, annotation.startCap.styleName, annotation.endCap.styleName, annotation.widthPt, String.format("#%08X", 0), 0L, annotation.ptsPt.copyOf(4)), emptyList())
        is Polygon -> {
            val pts = annotation.vertsPt
            // A closed shape becomes a polygon model and an open one a polyline, both with their
            // own copy of the vertices.
            if (annotation.closed) {
                val colorArgb = String.format("#%08X", 0)
                AnnotationWithPolygonRelationalModel2(header, PolygonModel2(0L, colorArgb, pts.copyOf(), 0L), emptyList())
            } else {
                val colorArgb = String.format("#%08X", 0)
                AnnotationWithPolylineRelationalModel2(header, PolylineModel2(0L, colorArgb, pts.copyOf(), null, null, 0L), emptyList())
            }
        }
        is FreeTextAnnotation -> AnnotationWithFreeTextRelationalModel2(header, FreeTextModel2(fontName = annotation.fontName, fontSize = annotation.fontSizePt, textAlign = annotation.align, interiorColor = String.format("#%08X", annotation.colorArgb), content = annotation.text, annotationId = 0L))
        is Note -> {
            val iconName = annotation.icon.iconName
            // The icon name is matched against each comment type's model name. With no match the
            // note falls back to NAME_NOTE, and the author and typed comment are kept even when
            // empty.
            val commentType = CommentType2.entries.firstOrNull { it.modelName == iconName } ?: CommentType2.NAME_NOTE
            val commentRels = listOf(CommentModel2(0L, commentType, annotation.author, typedComment, 0L))
            AnnotationWithCommentRelationalModel2(header, commentRels)
        }
        is Stamp2 -> {
            val stampName = when (val spec = annotation.spec) {
                is NamedStamp -> spec.name
            }
            // An unknown display name gives a null stamp id, which is passed into the model
            // unchanged.
            val stamp = StandardStamp.fromDisplayName(stampName)?.id
            AnnotationWithStampRelationalModel2(header, StampModel2(20, stamp, null))
        }
        is Attachment -> {
            // The type lookup always uses an empty model name and falls back to the paper clip.
            val attachmentType = AttachmentType.entries.firstOrNull { it.modelName == "" } ?: AttachmentType.PAPER_CLIP
            // The size is stored as decimal text, and any exception while reading the length
            // leaves "0".
            val fileSize = runCatching { File(annotation.filePath).length().toString() }.getOrDefault("0")
            AnnotationWithFileAttachmentRelationalModel2(header, FileAttachmentModel2(0L, 0L, annotation.fileName, attachmentType, annotation.filePath, fileSize), emptyList())
        }
    }
        }
        16 -> {
            val manager = receiver as BillingManager2
            val listener = captured as (BillingFlowResult) -> Any?
            val result = p1 as BillingFlowResult
            // The manager is marked idle and its pending request cleared before the listener runs,
            // so the listener sees that cleared state.
            manager.flowActive.set(false)
            manager.pendingRequest = null
            listener.invoke(result)
            Unit
        }
        18 -> {
            val currentFragment = receiver as PaywallFragment2
            val availablePlans = captured as List<PlanUi>
            val chosenId = p1 as String
            // Same selection flow as kind 17 for PaywallFragment2, checked against its current
            // product id list.
            currentFragment.selectedProductId = chosenId
            val updatedProductIds = availablePlans.map { it.productId }
            if (updatedProductIds == currentFragment.currentProductIds && (currentFragment.binding as PaywallBinding4).packagesSection.childCount == availablePlans.size) {
                PlanCardRenderer.updateSelection((currentFragment.binding as PaywallBinding4).packagesSection, availablePlans, currentFragment.selectedProductId, PlanCardsRenderConfig(currentFragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), DrawableIds.bg_freetrial_media_card_selected, DrawableIds.bg_media_trial_card, motionEnabled = currentFragment.paywallMotionEnabled()), currentFragment.resources, currentFragment.planFormatter)
            } else {
                currentFragment.renderPlans(availablePlans)
            }
            currentFragment.updateBillingLabels()
            PaywallAnalytics.trackPlanSelect(currentFragment.surface, when (PlanBilling.resolvePlanKindForDisplay(chosenId, currentFragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        20 -> {
            val fragment = receiver as TrialValuePropFragment
            val items = captured as List<PlanUi>
            val selectedId = p1 as String
            // Same selection flow as kind 17 for TrialValuePropFragment, checked against its plan
            // data.
            fragment.selectedProductId = selectedId
            val productIds = items.map { it.productId }
            if (productIds == fragment.plansData && fragment.binding.packagesSection.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.packagesSection, items, fragment.selectedProductId, PlanCardsRenderConfig(fragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), DrawableIds.bg_freetrial_media_card_selected, DrawableIds.bg_media_trial_card, motionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.selectionState)
            } else {
                fragment.renderPlans(items)
            }
            fragment.updatePriceLabel()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(selectedId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        21 -> {
            val fragment = receiver as LegalPaywallFragment
            val items = captured as List<PlanUi>
            val chosenId = p1 as String
            // Same selection flow as kind 17 for the legal paywall fragment, checked against its plan
            // list.
            fragment.selectedProductId = chosenId
            val productIds = items.map { it.productId }
            if (productIds == fragment.plans && (fragment.binding as PaywallBinding3).packagesSection.childCount == items.size) {
                PlanCardRenderer.updateSelection((fragment.binding as PaywallBinding3).packagesSection, items, fragment.selectedProductId, PlanCardsRenderConfig(fragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), DrawableIds.bg_freetrial_media_card_selected, DrawableIds.bg_media_trial_card, motionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.renderCache)
            } else {
                fragment.renderPlans(items)
            }
            fragment.updateBillingLine()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(chosenId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        28 -> {
            val fragment = receiver as MediaTrialPaywallFragment
            val items = captured as List<PlanUi>
            val productId = p1 as String
            fragment.selectedProductId = productId
            // Looks up the subscription for the tapped product; no match counts as no trial, and
            // bindPlanDetails then receives null.
            val selectedSubscription = fragment.latestSubs.firstOrNull { it.productId == productId }
            val hasTrial = selectedSubscription?.hasFreeTrial == true
            val headline = fragment.resolveHeadline(hasTrial)
            // The same marketing line is written to both the normal and the compact text view, so
            // the two stay in step.
            val marketingLine = resolveMarketingLine(hasTrial, headline, fragment.requireContext(), StringResources.freetrial_how_annual_trial_works, StringResources.freetrial_choose_your_plan)
            fragment.binding.tvHeaderTitle.text = marketingLine
            fragment.binding.tvCollapsedTitle.text = marketingLine
            fragment.bindPlanDetails(selectedSubscription)
            val productIds = items.map { it.productId }
            if (productIds == fragment.latestPlans && fragment.binding.packagesSection.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.packagesSection, items, fragment.selectedProductId, PlanCardsRenderConfig(fragment.isGridLayout(), DrawableIds.bg_freetrial_media_card_selected, DrawableIds.bg_media_trial_card, motionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.renderCache)
            } else {
                fragment.renderPlans(items)
            }
            // After the cards are drawn, the product-specific state and the button text are
            // updated to match the trial status.
            fragment.updateBillingSummary(productId)
            fragment.binding.btnStartTrial.text = fragment.resolveCtaText(hasTrial)
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        else -> Unit
    }
}
