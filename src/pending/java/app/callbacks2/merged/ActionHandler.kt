/*
 * Packs many unrelated callbacks into one function type: the integer kind picks a branch in
 * invoke, receiver and captured hold the two values bound when the instance is built, and the
 * single argument is cast to whatever that branch expects. Callers create an instance with a kind
 * and its values, hand it anywhere a one-argument lambda is accepted, and the branch runs when
 * that lambda is called. The branches cover billing flow results, handing a value across a latch,
 * turning editor annotations into relational models, saving and formatting office documents,
 * pruning a page bitmap queue, loading an image, animation frame and graphics layer updates, and
 * paywall plan selection. Some branches feed other instances: kind 6 forwards to a captured
 * ActionHandler and kind 25 calls one after its listener list. A kind whose receiver, captured
 * value or argument has the wrong type fails with a ClassCastException at the first cast.
 */
package app.callbacks2.merged

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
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
import app.billing3.BooleanCallbackRunnable
import app.billing3.PaywallAnalytics
import app.billing3.PlanBilling
import app.billing3.resolveMarketingLine
import app.billing3.runOnMainLooper
import app.files.coroutines.ItemFileBinding
import app.iap.PaywallCtaPose
import app.iap.PlanKind
import app.iap.isGridPlanOrder
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PurchaseOutcomeHandler
import app.resources.StringResources
import app.office.FileDocumentSource
import app.office.LayoutException
import app.office.LineSpacingRule
import app.office.OfficeDocumentView
import app.office.OfficeParagraphFormat
import app.office.OfficeSaveResult
import app.office.OfficeTextFormat
import app.office.OfficeViewCallback
import office.viewer.DocumentView
import app.office.engine.LaidDocument
import office.viewer.PageBitmapCache
import paywall.PaywallActivityTracker
import app.paywall2.PaywallFragment as LegalPaywallFragment
import app.paywall4.PaywallFragment
import app.paywall4.PaywallFragment2
import app.paywall4.PaywallFragment3
import app.paywall4.TrialValuePropFragment
import app.paywall5.HeroPlansPaywallFragment
import app.paywall5.MediaTrialPaywallFragment
import app.paywall5.VariantFreeTrialFragment
import app.paywall6.CancelledResult
import app.paywall6.PaywallDismissed2
import app.paywall6.PaywallResult
import app.plans.PlanUi
import app.popup.PopupHelper
import app.premium.BackgroundImage
import app.premium.RemoteImage
import app.purchases2.OwnershipSource
import app.purchases2.RepositoryHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2
import com.calnotec.inapp.sdk.api.DirectPurchaseResult
import com.calnotec.revenuecat.sdk.RevenueCatLambda
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.PdfEditorView
import com.revenuecat.purchases.CustomerInfo
import db.DocumentSource
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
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

    /**
     * Binds kind 6, the save failure branch, with the document source as receiver and the callback
     * instance as captured value.
     */
    constructor(source: DocumentSource, documentView: OfficeDocumentView, callback: ActionHandler) : this(6, source, callback)

    /**
     * Binds kind 12 with the image as receiver and the content description as captured value, the
     * reverse of the parameter order.
     */
    constructor(contentDescription: String?, image: BackgroundImage) : this(12, image, contentDescription)

    /**
     * Most branches return Unit. Kind 3 returns a relational model or null, kind 11 returns a
     * Boolean, and kinds 1, 7 and 22 return whatever their delegate returns. Any kind not listed,
     * including negative values, falls into the last branch and is treated as a
     * VariantFreeTrialFragment plan tap.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val handler = receiver as PurchaseOutcomeHandler
            val productId = captured as String
            val flow = p1 as BillingFlowResult
            // The checks run in order, so a pending flow is reported as pending even when it is
            // also ok, and responses 1 and 7 are mapped before the ok check is reached. Any other
            // failure becomes an Error carrying the response code, and a blank debug message is
            // replaced by a fixed text.
            handler.invoke(when {
        flow.isPending -> DirectPurchaseResult.Pending(productId)
        flow.response == 1 -> CancelledResult
        flow.response == 7 -> DirectPurchaseResult.AlreadyOwned(productId)
        flow.ok -> DirectPurchaseResult.Success(productId, flow.purchaseToken)
        else -> DirectPurchaseResult.Error(flow.response, if (flow.debugMessage.isBlank()) "Purchase flow failed" else flow.debugMessage)
    }, flow.startedWithFreeTrial, flow.wasConsumed)
            Unit
        }
        // Delegates straight to the SDK, passing the fresh customer info together with the bound
        // context and completion.
        1 -> RevenueCatSDK.refreshAfterIdentityInfo(receiver as Context, captured as () -> Unit, p1 as CustomerInfo)
        2 -> {
            val holder = receiver as Array<Any?>
            val latch = captured as CountDownLatch
            // The value is written before countDown, so a thread that returns from await on the
            // same latch reads it from holder[0]. The holder needs at least one slot.
            holder[0] = p1
            latch.countDown()
        }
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
                AnnotationType.STRIKETHROUGH -> AnnotationWithStrikeThroughRelationalModel2(header, StrikeThroughModel2(text, rects, 0L, 0L), commentRels)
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
        is FreeTextAnnotation -> AnnotationWithFreeTextRelationalModel2(header, FreeTextModel2(annotation.text, annotation.fontSizePt, annotation.align, String.format("#%08X", annotation.colorArgb), annotation.fontName, 0L, 0L, 448))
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
        4 -> {
            // Only posts the work to the main looper and returns at once, so the two bound
            // callbacks run later on that thread with the given boolean.
            runOnMainLooper(BooleanCallbackRunnable(p1 as Boolean, receiver as () -> Unit, captured as (Any?) -> Unit))
            Unit
        }
        5 -> {
            val view = receiver as OfficeDocumentView
            val callback = captured as OfficeViewCallback
            val result = p1 as OfficeSaveResult
            // The view is closed only when the save had no error, and that happens before the
            // callback sees the result; on failure the view stays open and the result is still
            // reported.
            if (result.error == null) {
                view.tryClose(false)
            }
            callback.invoke(result)
            Unit
        }
        6 -> {
            val source = receiver as DocumentSource
            val callback = captured as ActionHandler
            val error = p1 as Throwable
            // The source must be a FileDocumentSource, or this cast throws. The failure is wrapped
            // in a save result carrying the source, its file and the error before it goes to the
            // captured instance.
            val file = (source as FileDocumentSource).file
            callback.invoke(OfficeSaveResult(source, file, error, 4))
            Unit
        }
        7 -> {
            // Forwards the nullable error string unchanged; null reaches the callback as null.
            val callback = captured as (String?) -> Unit
            val error = p1 as String?
            callback.invoke(error)
        }
        8 -> {
            val view = receiver as DocumentView
            var textFormat = captured as OfficeTextFormat
            val block = p1 as LaidDocument
            // With a selection, the style built from the format is applied to that character range
            // in one edit. Without one, the format is stored as pending and applied to the block.
            val range = view.getSelectionRange()
            if (range != null) {
                val (style, fontFamily) = PopupHelper.buildTextStyle(textFormat)
                view.applyEdit(block, block.document.applyPageStyle(10, (range.first.toInt()), (range.second.toInt()), null, style, fontFamily))
            } else {
                val currentFormat = view.pendingTextFormat
                // Merges the new format over the pending one field by field, so a null field keeps
                // the pending value. For example, pending bold true with new italic true and bold
                // null gives bold and italic both true. With no pending format, the new one is
                // used as it is.
                if (currentFormat != null) {
                    val fmt = textFormat
                    val bold = fmt.bold ?: currentFormat.bold
                    val italic = fmt.italic ?: currentFormat.italic
                    val underline = fmt.underline ?: currentFormat.underline
                    val strikethrough = fmt.strikethrough ?: currentFormat.strikethrough
                    val doubleStrikethrough = fmt.doubleStrikethrough ?: currentFormat.doubleStrikethrough
                    val fontFamily = fmt.fontFamily ?: currentFormat.fontFamily
                    val fontSizePt = fmt.fontSizePt ?: currentFormat.fontSizePt
                    val color = fmt.color ?: currentFormat.color
                    // An explicit clear wins over any highlight colour. Otherwise the new colour
                    // is used, or the pending one if the new format has none.
                    val highlight = if (fmt.clearHighlight) null else fmt.highlight ?: currentFormat.highlight
                    // A pending clear survives only while the new format sets no highlight colour
                    // of its own.
                    val clearHighlight = fmt.clearHighlight || (currentFormat.clearHighlight && fmt.highlight == null)
                    val script = fmt.script ?: currentFormat.script
                    textFormat = OfficeTextFormat(bold, italic, underline, strikethrough, doubleStrikethrough, fontFamily, fontSizePt, color, highlight, clearHighlight, script)
                }
                view.pendingTextFormat = textFormat
                view.applyPendingFormat(block)
            }
            Unit
        }
        9 -> {
            val view = receiver as DocumentView
            val format = captured as OfficeParagraphFormat
            val block = p1 as LaidDocument
            // The selection is synced first so the range read next matches the view's current
            // state. With no selection, a zero-length range at the caret is used.
            view.syncSelection()
            val range = view.getSelectionRange()
                ?: (view.caretPosition to view.caretPosition)
            // Bit n of fields[0] marks fields[n] as set.
            val fields = IntArray(12)
            // Only the properties that are present get their slot filled and their bit set. For
            // example, alignment plus a list sets bits 1 and 10, so fields[0] becomes 2 or 1024,
            // which is 1026.
            var optionBits = 0
            format.alignment?.let { alignment ->
                optionBits = optionBits or (1 shl 1)
                fields[1] = alignment.ordinal
            }
            // An indent of zero counts as unset and is left out, unlike the nullable properties.
            if (format.indentSteps != 0) {
                optionBits = optionBits or (1 shl 5)
                fields[5] = format.indentSteps
            }
            format.lineSpacing?.let { spacing ->
                optionBits = optionBits or (1 shl 8)
                // The rule code goes in fields[8] and the value in fields[9], and both rely on the
                // single bit 8.
                fields[8] = when (spacing.rule) {
        LineSpacingRule.MULTIPLE -> 0
        LineSpacingRule.EXACTLY -> 1
        LineSpacingRule.AT_LEAST -> 2
    }
                // A multiple is scaled by 100, so 1.5 becomes 150. The other two rules scale by
                // 20, so 12 becomes 240, and rounding is to the nearest integer.
                fields[9] = if (spacing.rule == LineSpacingRule.MULTIPLE) {
                    (spacing.value * 100f).roundToInt()
                } else {
                    (spacing.value * 20f).roundToInt()
                }
            }
            format.list?.let { list ->
                optionBits = optionBits or (1 shl 10)
                fields[10] = list.ordinal
            }
            fields[0] = optionBits
            // The whole packed array is sent as one style edit over the chosen range.
            view.applyEdit(block, block.document.applyPageStyle(12, (range.first.toInt()), (range.second.toInt()), null, fields, null))
            Unit
        }
        10 -> {
            val value = receiver as Ref.BooleanRef
            val callback = captured as ItemFileBinding
            val password = p1 as String?
            if (!value.element) {
                value.element = true
                // With no password, the prompt callback runs first and then an error naming the
                // file is reported. With a password, the submit callback receives it.
                if (password == null) {
                    (callback.onPasswordRequest as () -> Unit).invoke()
                    val displayName = callback.displayName as String
                    (callback.onError as (LayoutException) -> Unit).invoke(LayoutException(displayName, displayName + " is encrypted and no password was given"))
                } else {
                    (callback.onPasswordSubmit as (String) -> Unit).invoke(password)
                }
            }
            Unit
        }
        11 -> {
            val active = receiver as Set<Long>
            val cache = captured as PageBitmapCache
            val block = p1 as Long
            // Returns true only for negative keys that are not in the active set. Those keys are
            // removed from the cache's queue while holding that queue's lock, and all other keys
            // are left alone and return false.
            val shouldLog = block < 0 && block !in active
            if (shouldLog) {
                synchronized(cache.queued) {
                    cache.queued.remove(block)
                }
            }
            shouldLog
        }
        12 -> {
            val contentDescription = captured as String?
            val image = receiver as BackgroundImage
            val imageView = p1 as ImageView
            imageView.contentDescription = contentDescription
            // A null description also takes the image out of accessibility, so a decorative image
            // is not announced.
            imageView.importantForAccessibility = if (contentDescription != null) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            val requestManager = Glide.with(imageView)
            // The image must be a RemoteImage, or this cast throws. When a fallback resource is
            // given, it is set on the request before the load.
            val remoteImage = image as RemoteImage
            val builder = requestManager.load(remoteImage.url)
            // Without a fallback resource, the request is sent with no extra options.
            remoteImage.fallbackResId?.let { fallbackResId ->
                builder.j(fallbackResId).e(fallbackResId)
            }
            builder.into(imageView)
            Unit
        }
        13 -> {
            val lastFrameNs = receiver as Ref.LongRef
            val phase = captured as MutableFloatState
            val currentFrameNs = p1 as Long
            val lastFrameNsValue = lastFrameNs.element
            // The first frame only records its time, because there is no earlier frame to measure
            // from.
            if (lastFrameNsValue != 0L) {
                // Nanoseconds are turned into seconds and the phase wraps at 1, so it runs one
                // cycle per second. For example, frames 1,000,000,000 and 1,250,000,000 ns apart
                // by 0.25 s move a phase of 0.9 to 0.15.
                val deltaSeconds = (currentFrameNs - lastFrameNsValue) / 1_000_000f / 1_000f
                phase.floatValue = (deltaSeconds + phase.floatValue) % 1f
            }
            lastFrameNs.element = currentFrameNs
            Unit
        }
        14 -> {
            val pose = receiver as PaywallCtaPose
            val scale = captured as State<Float>
            val target = p1 as GraphicsLayerScope
            // The pose offset is in dp and becomes pixels through the layer density, so 4 dp at
            // density 2.75 gives 11 px.
            target.translationX = target.density * pose.translationXDp
            target.rotationZ = pose.rotationDegrees
            // The pose scale is multiplied by the animated scale, and both axes get the same
            // value.
            target.scaleX = pose.scale * scale.value
            target.scaleY = pose.scale * scale.value
            Unit
        }
        15 -> {
            val scale = receiver as State<Float>
            val alpha = captured as State<Float>
            val target = p1 as GraphicsLayerScope
            // Copies the two animated values onto the layer, scaling both axes equally and setting
            // the alpha.
            target.scaleX = scale.value
            target.scaleY = scale.value
            target.alpha = alpha.value
            Unit
        }
        16 -> {
            val manager = receiver as BillingManager2
            val listener = captured as RevenueCatLambda
            val result = p1 as BillingFlowResult
            // The manager is marked idle and its pending request cleared before the listener runs,
            // so the listener sees that cleared state.
            manager.flowActive.set(false)
            manager.pendingRequest = null
            listener.invoke(result)
            Unit
        }
        17 -> {
            val currentFragment = receiver as PaywallFragment
            val availablePlans = captured as List<PlanUi>
            val chosenPlan = p1 as PlanUi
            // Records the tapped plan first so the selection update and the refresh below read the
            // new id. If the product id list and the number of card views both match what is
            // shown, only the selection is redrawn in place; otherwise every card is rendered
            // again. The grid check compares case-insensitively and is false when there is no
            // screen config. For analytics, any plan kind other than monthly or weekly is reported
            // as annual.
            currentFragment.selectedProductId = chosenPlan.productId
            val updatedProductIds = availablePlans.map { it.productId }
            if (updatedProductIds == currentFragment.displayedItems && currentFragment.binding.planContainer.childCount == availablePlans.size) {
                PlanCardRenderer.updateSelection(currentFragment.binding.planContainer, availablePlans, currentFragment.selectedProductId, PlanCardsRenderConfig(isGrid = currentFragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = currentFragment.paywallMotionEnabled()), currentFragment.resources, currentFragment.cardStore)
            } else {
                currentFragment.renderPlans(availablePlans)
            }
            currentFragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(currentFragment.surface, when (PlanBilling.resolvePlanKindForDisplay(chosenPlan.productId, currentFragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        18 -> {
            val currentFragment = receiver as PaywallFragment2
            val availablePlans = captured as List<PlanUi>
            val chosenPlan = p1 as PlanUi
            // Same selection flow as kind 17 for PaywallFragment2, checked against its current
            // product id list.
            currentFragment.selectedProductId = chosenPlan.productId
            val updatedProductIds = availablePlans.map { it.productId }
            if (updatedProductIds == currentFragment.currentProductIds && currentFragment.binding.planContainer.childCount == availablePlans.size) {
                PlanCardRenderer.updateSelection(currentFragment.binding.planContainer, availablePlans, currentFragment.selectedProductId, PlanCardsRenderConfig(isGrid = currentFragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = currentFragment.paywallMotionEnabled()), currentFragment.resources, currentFragment.planFormatter)
            } else {
                currentFragment.renderPlans(availablePlans)
            }
            currentFragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(currentFragment.surface, when (PlanBilling.resolvePlanKindForDisplay(chosenPlan.productId, currentFragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        19 -> {
            val fragment = receiver as PaywallFragment3
            val items = captured as List<PlanUi>
            val planUi = p1 as PlanUi
            // Same selection flow as kind 17, but the grid flag comes from the fragment's own
            // layout check.
            fragment.selectedProductId = planUi.productId
            val productIds = items.map { it.productId }
            if (productIds == fragment.productIds && fragment.binding.planContainer.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.planContainer, items, fragment.selectedProductId, PlanCardsRenderConfig(isGrid = fragment.isGridLayout(), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.planAdapterCallback)
            } else {
                fragment.renderPlans(items)
            }
            fragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(planUi.productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        20 -> {
            val fragment = receiver as TrialValuePropFragment
            val items = captured as List<PlanUi>
            val selectedPlan = p1 as PlanUi
            // Same selection flow as kind 17 for TrialValuePropFragment, checked against its plan
            // data.
            fragment.selectedProductId = selectedPlan.productId
            val productIds = items.map { it.productId }
            if (productIds == fragment.plansData && fragment.binding.planContainer.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.planContainer, items, fragment.selectedProductId, PlanCardsRenderConfig(isGrid = fragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.selectionState)
            } else {
                fragment.renderPlans(items)
            }
            fragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(selectedPlan.productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        21 -> {
            val fragment = receiver as LegalPaywallFragment
            val items = captured as List<PlanUi>
            val chosenPlan = p1 as PlanUi
            // Same selection flow as kind 17 for the paywall2 fragment, checked against its plan
            // list.
            fragment.selectedProductId = chosenPlan.productId
            val productIds = items.map { it.productId }
            if (productIds == fragment.plans && fragment.binding.planContainer.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.planContainer, items, fragment.selectedProductId, PlanCardsRenderConfig(isGrid = fragment.screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.renderCache)
            } else {
                fragment.renderPlans(items)
            }
            fragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(chosenPlan.productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        22 -> {
            val activity = receiver as Ref.ObjectRef<*>
            val onResult = captured as (PaywallResult) -> Unit
            val result = p1 as PaywallResult
            // The tracked activity is disarmed before the result is delivered. When the reference
            // holds nothing, the result is still delivered.
            activity.element?.let { paywallActivity -> PaywallActivityTracker.disarm(paywallActivity) }
            onResult.invoke(result)
        }
        23 -> {
            val delivered = receiver as AtomicBoolean
            val onResult = captured as (PaywallResult) -> Unit
            val result = p1 as PaywallResult
            // The compare-and-set lets only the first result through, even across threads; every
            // later call is dropped.
            if (delivered.compareAndSet(false, true)) {
                onResult.invoke(result)
            }
            Unit
        }
        24 -> {
            (receiver as ((PaywallResult) -> Unit)?)?.invoke(if (p1 as Boolean) PaywallResult.Purchased((captured as String)) else PaywallDismissed2)
            Unit
        }
        25 -> {
            var thrown: Throwable? = null
            val callback = receiver as ActionHandler
            val result = p1 as PaywallResult
            // The captured listeners run in order, and the bound callback always runs last.
            for (listener in (captured as List<(PaywallResult) -> Unit>) + listOf(callback)) {
                val listenerInvoke = listener
                try {
                    listenerInvoke.invoke(result)
                } catch (listenerFailure: Exception) {
                    // A failing listener does not stop the rest. Only the first exception is kept,
                    // and later ones are dropped.
                    if (thrown == null) thrown = listenerFailure
                }
            }
            if (thrown != null) {
                // The first failure is rethrown only after every listener has run. Errors that are
                // not Exceptions are not caught and stop the loop at once.
                throw thrown
            }
            Unit
        }
        26 -> {
            val holder = receiver as RepositoryHolder
            val context = captured as Context
            val customerInfo = p1 as CustomerInfo
            // Syncs ownership from the given customer info, tagged with the startup source.
            holder.repository.sync(context, customerInfo, OwnershipSource.STARTUP)
            Unit
        }
        27 -> {
            val fragment = receiver as HeroPlansPaywallFragment
            val items = captured as List<PlanUi>
            val selectedPlan = p1 as PlanUi
            val productId = selectedPlan.productId
            fragment.selectedProductId = productId
            // Always renders every card again, with no in-place selection update as in the other
            // plan branches.
            fragment.renderPlans(items)
            fragment.refreshSelectionUi()
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        28 -> {
            val fragment = receiver as MediaTrialPaywallFragment
            val items = captured as List<PlanUi>
            val selectedPlan = p1 as PlanUi
            val productId = selectedPlan.productId
            fragment.selectedProductId = productId
            // Looks up the subscription for the tapped product; no match counts as no trial, and
            // bindTrialInfo then receives null.
            val selectedSubscription = fragment.latestSubs.firstOrNull { it.productId == productId }
            val hasTrial = selectedSubscription?.hasFreeTrial == true
            val headline = fragment.resolveHeadline(hasTrial)
            // The same marketing line is written to both the normal and the compact text view, so
            // the two stay in step.
            val marketingLine = resolveMarketingLine(hasTrial, headline, fragment.requireContext(), StringResources.freetrial_how_annual_trial_works, StringResources.freetrial_choose_your_plan)
            fragment.binding.marketingText.text = marketingLine
            fragment.binding.marketingTextCompact.text = marketingLine
            fragment.bindTrialInfo(selectedSubscription)
            val productIds = items.map { it.productId }
            if (productIds == fragment.renderedProductIds && fragment.binding.planContainer.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.planContainer, items, fragment.selectedProductId, PlanCardsRenderConfig(isGrid = fragment.isGridLayout(), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.cardStore)
            } else {
                fragment.renderPlans(items)
            }
            // After the cards are drawn, the product-specific state and the button text are
            // updated to match the trial status.
            fragment.updateForProduct(productId)
            fragment.binding.ctaButton.text = fragment.resolveCtaText(hasTrial)
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
        else -> {
            val fragment = receiver as VariantFreeTrialFragment
            val items = captured as List<PlanUi>
            val selectedPlan = p1 as PlanUi
            // The default branch handles kind 29 and any kind not matched above. It updates the
            // selection or re-renders as in kind 17, then rewrites the marketing line from the
            // selected plan's trial status and rebinds all prices.
            fragment.selectedProductId = selectedPlan.productId
            val productIds = items.map { it.productId }
            if (productIds == fragment.renderedPlans && fragment.binding.planContainer.childCount == items.size) {
                PlanCardRenderer.updateSelection(fragment.binding.planContainer, items, fragment.selectedProductId, PlanCardsRenderConfig(isGrid = fragment.screenConfig()?.variant.isGridPlanOrder(), selectedCardDrawableRes = DrawableIds.bg_freetrial_media_card_selected, unselectedCardDrawableRes = DrawableIds.bg_media_trial_card, showSelectionRing = false, paywallMotionEnabled = fragment.paywallMotionEnabled()), fragment.resources, fragment.cardPool)
            } else {
                fragment.renderPlans(items)
            }
            fragment.refreshSelectionUi()
            val selectedSubscription = fragment.latestSubs.firstOrNull { it.productId == selectedPlan.productId }
            // No matching subscription counts as no free trial, for both the headline and the
            // marketing line.
            fragment.binding.marketingText.text = resolveMarketingLine(selectedSubscription?.hasFreeTrial == true, fragment.resolveHeadline(selectedSubscription?.hasFreeTrial == true), fragment.requireContext(), StringResources.freetrial_how_annual_trial_works, StringResources.unlock_premium_feature)
            fragment.bindPrices(IapSdk.getInstance(), items)
            PaywallAnalytics.trackPlanSelect(fragment.surface, when (PlanBilling.resolvePlanKindForDisplay(selectedPlan.productId, fragment.latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "annual"
        })
            Unit
        }
    }

}
