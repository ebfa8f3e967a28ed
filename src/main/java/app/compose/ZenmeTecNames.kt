/*
 * The trial card paywall's (ZenmeTec) pieces its fragment, state and Compose content name:
 * the user actions and one-shot events, the setup the fragment reads from the config, the resolved
 * slide, the card's palette colours and text styles, the state's fields under the content's names
 * (feature items, billing lines, close and tap flags, the selected product), and the view model's
 * screen wiring: actions become events (close, links) or a purchase effect for the fragment, and
 * product loads fill the billing labels of the selected plan.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import app.binding.DualComposeBinding
import app.billing3.PaywallText
import app.iap.CtaMotion
import app.iap.PaywallCtaPose
import app.iap.ProductTypeMatcher
import app.iap.UiState
import app.premium.BackgroundImage
import app.premium.LocalImage
import app.resources.IapSdk
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

sealed interface ZenmeTecPaywallAction {
    data object Close : ZenmeTecPaywallAction
    data object OpenTerms : ZenmeTecPaywallAction
    data object OpenPrivacy : ZenmeTecPaywallAction
    data object Purchase : ZenmeTecPaywallAction
}

sealed interface ZenmeTecPaywallEvent {
    data class OpenUrl(val url: String) : ZenmeTecPaywallEvent
    data object Close : ZenmeTecPaywallEvent
    data object Purchased : ZenmeTecPaywallEvent
    data object Restored : ZenmeTecPaywallEvent
}

typealias ZenmeTecViewModel = TrialViewModel

data class ZenmeTecSetup(
    val zenmeTecConfig: VariantConfig?,
    val configuredPlanIds: List<String>,
    val recommendedPlanId: String?,
    val closeDelaySeconds: Int?,
    val closePosition: Int?,
    val ctaTextScreen: String?,
    val ctaTextVariant: String?,
    val primaryColor: Int,
    val motionEnabled: Boolean,
    val ctaMotion: CtaMotion,
    val fullScreenClick: Boolean,
)

data class ZenmeTecSlide(val image: BackgroundImage, val title: PaywallText, val subtitle: PaywallText)

/** One feature page: its drawable and caption. */
data class ZenmeTecItem(val imageRes: Int, val text: PaywallText)

/** The selected plan's billing lines as the card shows them. */
data class ZenmeTecBillingInfo(
    val label: String,
    val summary: String,
    val badge: String,
    val todayDetail: String,
    val footerStart: String?,
    val footerEnd: String?,
    val highlightToday: Boolean,
    val autoRenews: Boolean,
)

val ZenmeTecLinkText = Color(0xFF6B6B6B)
val ZenmeTecDimText = Color(0xFF8A8A8A)
val ZenmeTecDotInactive = Color(0x33000000)
val ZenmeTecTextOnLight = Color(0xFF161616)
val ZenmeTecSurfaceOnLight = Color(0xFFF4F4F4)
val ZenmeTecSecondaryOnLight = Color(0xFF5C5C5C)
val ZenmeTecCloseBackgroundOnLight = Color(0x14000000)
val ZenmeTecCloseTintOnLight = Color(0xFF161616)
val ZenmeTecCloseBackgroundOnDark = Color(0x29FFFFFF)
val ZenmeTecCloseTintOnDark = Color(0xFFF2F2F2)
val ZenmeTecBadgeBackground = Color(0xFFFFE7C2)

fun zenmeTecTextStyle(sizeSp: Int, weight: FontWeight, color: Color) =
    TextStyle(color = color, fontSize = sizeSp.sp, fontWeight = weight)

fun zenmeTecCaptionStyle(sizeSp: Int, weight: FontWeight, color: Color, lineHeightSp: Int, align: TextAlign) =
    TextStyle(color = color, fontSize = sizeSp.sp, fontWeight = weight, lineHeight = lineHeightSp.sp, textAlign = align)

private fun Long.asColor() = Color(toULong())

/** The palette from Compose colours (the Java palette keeps their packed values). */
fun ZenmeTecSurfacePalette(textPrimary: Color, cardBackground: Color, cardBody: Color, closeBackground: Color, closeIcon: Color) =
    ZenmeTecSurfacePalette(
        textPrimary.value.toLong(), cardBackground.value.toLong(), cardBody.value.toLong(),
        closeBackground.value.toLong(), closeIcon.value.toLong(),
    )

val ZenmeTecSurfacePalette.primaryText: Color get() = textPrimary.asColor()
val ZenmeTecSurfacePalette.secondaryText: Color get() = cardBody.asColor()
val ZenmeTecSurfacePalette.closeTint: Color get() = closeIcon.asColor()

fun Modifier.background(packedColor: Long, shape: Shape): Modifier = background(packedColor.asColor(), shape)

val PaywallCtaPose.rotation: Float get() = rotationDegrees

val ZenmeTecPaywallState.items: List<ZenmeTecItem>
    get() = slides.map { ZenmeTecItem((it.image as? LocalImage)?.resId ?: 0, it.title) }
val ZenmeTecPaywallState.dismissOnTap: Boolean get() = isBackgroundClickable
val ZenmeTecPaywallState.showClose: Boolean get() = isCloseVisible
val ZenmeTecPaywallState.closeAtEnd: Boolean get() = isCloseAtEnd
val ZenmeTecPaywallState.selectedProduct: String? get() = productId
val ZenmeTecPaywallState.title: PaywallText? get() = planName
val ZenmeTecPaywallState.subtitle: PaywallText? get() = planDescription
val ZenmeTecPaywallState.billing: ZenmeTecBillingInfo?
    get() = pricing?.let {
        ZenmeTecBillingInfo(it.rowLabel, it.billingLine, it.badgeText, it.todayAmount, it.secondaryLine, it.secondaryAmount, it.isTrial, it.isRecurring)
    }

val DualComposeBinding.composeView get() = primaryCompose

@Suppress("UNCHECKED_CAST")
val TrialViewModel.events: Flow<ZenmeTecPaywallEvent> get() = (screenEvents as Channel<ZenmeTecPaywallEvent>).receiveAsFlow()

val TrialViewModel.effects: Flow<Any?> get() = effectEvents.receiveAsFlow()

fun TrialViewModel.onAction(action: ZenmeTecPaywallAction) {
    val sdk = IapSdk.getInstanceOrNull()
    when (action) {
        ZenmeTecPaywallAction.Close -> screenEvents.trySend(ZenmeTecPaywallEvent.Close)
        ZenmeTecPaywallAction.OpenTerms -> sdk?.termsOfServiceUrl?.let { screenEvents.trySend(ZenmeTecPaywallEvent.OpenUrl(it)) }
        ZenmeTecPaywallAction.OpenPrivacy -> sdk?.privacyPolicyUrl?.let { screenEvents.trySend(ZenmeTecPaywallEvent.OpenUrl(it)) }
        ZenmeTecPaywallAction.Purchase -> state.value.productId?.let { effectEvents.trySend(LaunchPurchase(it)) }
    }
}

/** Fills the selected plan's billing labels and CTA text once its product is loaded. */
fun TrialViewModel.updatePricing(subscriptionState: Any?, setup: ZenmeTecSetup) {
    val products = ((subscriptionState as? UiState.SuccessState)?.data as? List<*>)?.filterIsInstance<SubscriptionInfo>() ?: return
    state.update { current ->
        val product = products.firstOrNull { it.productId == current.productId } ?: return@update current
        val ctaText = (if (product.hasFreeTrial) setup.ctaTextScreen else setup.ctaTextVariant) ?: current.ctaText
        current.copy(
            pricing = ZenmeTecPricing(
                isTrial = product.hasFreeTrial,
                billingLine = product.formattedPrice,
                badgeText = "",
                todayAmount = product.formattedPrice,
                secondaryLine = null,
                secondaryAmount = null,
                ctaText = ctaText.orEmpty(),
                rowLabel = product.formattedPrice,
                isRecurring = !ProductTypeMatcher.isInAppLike(product.productId),
            ),
            ctaText = ctaText,
        )
    }
}

/** The trial card for the fragment: its view model, closing through it, links in the browser. */
@Composable
fun ZenmeTecScreen(fragment: ZenmeTecPaywallFragment, sdk: IapSdk) {
    val viewModel = ViewModelProvider(fragment, TrialViewModel.Factory)[TrialViewModel::class.java]
    ZenmeTecScreen(
        viewModel = viewModel,
        onClose = { fragment.dismiss() },
        onOpenUrl = { fragment.browse(it) },
        onPurchased = { fragment.dismiss() },
        onRestored = { fragment.dismiss() },
    )
}

/** A missing variant config loads the empty template. */
fun variants.VariantLoader.load(config: VariantConfig?): app.premium.ZenmeTecContent =
    if (config != null) load(config) else app.premium.ZenmeTecContent()
