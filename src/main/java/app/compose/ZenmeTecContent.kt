/*
 * Renders a full-screen trial paywall card from a ZenmeTecPaywallState and reports user input
 * back as ZenmeTecPaywallAction values. ZenmeTecScreen collects the view model's state and
 * events. It passes the state through ZenmeTecLayout to ZenmeTecContent and turns one-shot
 * events into navigation callbacks. ZenmeTecContent picks a text palette from the background's
 * luminance, then stacks these from top to bottom: the close button, the paged feature area, the
 * plan row, the timeline, the call-to-action and the legal links. ZenmeTecBody creates one
 * PagerState that the feature images, caption and page dots all share, so they move together.
 * Every animated element reads animationsEnabled and switches its spec to snap when it is false,
 * so values jump straight to their targets.
 */
package app.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.billing3.ObserveAsEvents
import app.billing3.asString
import app.iap.PaywallCtaMotion
import app.iap.paywallCtaPose
import app.motion.PagerAutoAdvance
import app.motion.staggeredEntrance
import app.premium.BackgroundImage
import pdf.documentreader.pdfreader.documentviewer.R

// Opaque-to-transparent mask that fades out the bottom of the feature pager.
val zenmeTecGradient = Brush.verticalGradient(
  0f to Color.Black,
  0.723887f to Color.Black,
  0.914933f to Color.Transparent,
  1f to Color.Transparent,
)

/**
 * Two tappable links pushed to opposite edges by SpaceBetween. Each tap only sends OpenTerms or
 * OpenPrivacy through onAction and opens nothing itself.
 */
@Composable
fun TermsAndPrivacy(
  onAction: (ZenmeTecPaywallAction) -> Unit,
  modifier: Modifier,
) {
  Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Top,
  ) {
    BasicText(
      text = stringResource(R.string.trial_card_terms),
      modifier = Modifier
        .clickable(role = Role.Button) { onAction(ZenmeTecPaywallAction.OpenTerms) }
        .testTag("trial_card_terms"),
      style = zenmeTecTextStyle(12, FontWeight.SemiBold, ZenmeTecLinkText),
    )
    BasicText(
      text = stringResource(R.string.trial_card_privacy),
      modifier = Modifier
        .clickable(role = Role.Button) { onAction(ZenmeTecPaywallAction.OpenPrivacy) }
        .testTag("trial_card_privacy"),
      style = zenmeTecTextStyle(12, FontWeight.SemiBold, ZenmeTecLinkText),
    )
  }
}

/**
 * Purchase button that combines three motions in one graphicsLayer: a press scale from its own
 * interaction source, an idle pose from paywallCtaPose driven by a frame-based phase, and a label
 * fade. With animate false the press scale stays at 1, the idle motion never starts and the label
 * alpha snaps.
 */
@Composable
fun CtaButton(
  ctaText: String?,
  enabled: Boolean,
  color: Color,
  animate: Boolean,
  ctaMotion: PaywallCtaMotion,
  onClick: () -> Unit,
  modifier: Modifier,
) {
  // The clickable below shares this source, so its press state drives pressScale. Indication is
  // null, so this scale is the only press feedback.
  val interactionSource = remember { MutableInteractionSource() }
  val isPressed by interactionSource.collectIsPressedAsState()
  // Critically damped spring (ratio 1) that moves to 0.97 while held and back to 1 on release
  // without bouncing past either value.
  val pressScale by animateFloatAsState(
    targetValue = if (isPressed && animate) 0.97f else 1f,
    animationSpec = spring(dampingRatio = 1f, stiffness = 1500f),
    label = "ctaPressScale",
  )

  // The idle CTA motion only runs while animations are on and the button isn't held down.
  val motionActive = animate && ctaMotion != PaywallCtaMotion.None && !isPressed
  // Seconds since the idle motion started. The effect below writes it every frame, and the pose is
  // computed from it.
  val phase = remember { mutableFloatStateOf(0f) }
  val lifecycle = LocalLifecycleOwner.current.lifecycle
  // Restarts whenever motionActive flips, for example when the button is pressed. A restart that
  // finds the motion inactive resets phase to 0, so the pose falls back to its phase-0 value.
  LaunchedEffect(motionActive, lifecycle) {
    if (!motionActive) {
      phase.floatValue = 0f
      return@LaunchedEffect
    }
    // The frame loop runs only while the lifecycle is RESUMED. It is cancelled on pause, and on
    // resume start is read again, so phase counts up from near zero.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      // The first frame time becomes the origin: a frame 1500 ms later gives a phase of 1.5.
      val start = withFrameMillis { it }
      // The loop never exits by itself; it ends only when repeatOnLifecycle or the effect cancels
      // it.
      while (true) {
        withFrameMillis { now -> phase.floatValue = (now - start) / 1000f }
      }
    }
  }
  // phase is read during composition, so every per-frame write recomposes this button and
  // recomputes the pose.
  val pose = paywallCtaPose(ctaMotion, phase.floatValue)

  // Fades the label in when ctaText arrives. While ctaText is null the button still draws at full
  // size with an empty string.
  val textAlpha by animateFloatAsState(
    targetValue = if (ctaText != null) 1f else 0f,
    animationSpec = if (animate) tween(durationMillis = 220, easing = FastOutSlowInEasing) else snap(),
    label = "ctaTextAlpha",
  )

  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(58.dp)
      .graphicsLayer {
        // The idle scale and the press scale multiply: with a pose scale of 1.02 and a pressed
        // scale of 0.97, the button draws at about 0.989.
        scaleX = pose.scale * pressScale
        scaleY = pose.scale * pressScale
        rotationZ = pose.rotation
      }
      .background(color, RoundedCornerShape(12.dp))
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = Role.Button,
        onClick = onClick,
      )
      .testTag("trial_card_cta"),
    contentAlignment = Alignment.Center,
  ) {
    BasicText(
      text = ctaText ?: "",
      modifier = Modifier.graphicsLayer { alpha = textAlpha },
      style = zenmeTecTextStyle(16, FontWeight.Bold, Color.White),
    )
  }
}

/**
 * Draws one 6 dp circle per page: activeColor for pagerState.currentPage and ZenmeTecDotInactive
 * for the rest. Each dot animates its own colour, so the dot being left and the dot being entered
 * change together.
 */
@Composable
fun PageDots(
  pagerState: PagerState,
  pageCount: Int,
  activeColor: Color,
  animate: Boolean,
) {
  Row(
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.Top,
  ) {
    for (index in 0 until pageCount) {
      // Called inside the loop, so each colour animation is tied to its position in the row. The
      // index in the label tells the animations apart.
      val dotColor by animateColorAsState(
        targetValue = if (pagerState.currentPage == index) activeColor else ZenmeTecDotInactive,
        animationSpec = if (animate) tween(durationMillis = 250, easing = FastOutSlowInEasing) else snap(),
        label = "dot$index",
      )
      Box(
        modifier = Modifier
          .size(6.dp)
          .drawBehind { drawCircle(color = dotColor) }
      )
    }
  }
}

/**
 * Owns the PagerState shared by FeaturePager, SlidingItemText and PageDots, so one swipe moves the
 * image, caption and active dot together. The pager takes the leftover height through weight(1f),
 * while the caption, dots and billing card keep their natural heights below it.
 */
@Composable
fun ZenmeTecBody(
  state: ZenmeTecPaywallState,
  accentColor: Color,
  colors: ZenmeTecSurfacePalette,
  modifier: Modifier,
) {
  val animate = state.animationsEnabled
  val pageCount = state.items.size
  // The pageCount lambda reads the value from this composition, so a changed items list changes
  // the pager's page count.
  val pagerState = rememberPagerState(pageCount = { pageCount })
  // Gets the same pagerState the views read, so any page change made through it shows in the
  // image, caption and dots.
  PagerAutoAdvance(pagerState, pageCount, animate)

  BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
    Column(modifier = Modifier.fillMaxSize()) {
      FeaturePager(
        state = state,
        pagerState = pagerState,
        modifier = Modifier.weight(1f),
      )
      SlidingItemText(
        state = state,
        pagerState = pagerState,
        colors = colors,
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 16.dp),
      )
      Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        PageDots(pagerState, pageCount, accentColor, animate)
      }
      BillingLines(
        state = state,
        colors = colors,
        modifier = Modifier.padding(horizontal = 16.dp),
      )
    }
  }
}

/**
 * Builds the whole card: picks the palette, adds optional tap-to-dismiss, draws the background
 * colour and image, then lays out a top-aligned column whose only flexible child is ZenmeTecBody.
 * The rows below the body get staggeredEntrance indices in order 2, 3, 4, 4 and 5; the auto-renew
 * note shares index 4 with the CTA.
 */
@Composable
fun ZenmeTecContent(
  state: ZenmeTecPaywallState,
  onAction: (ZenmeTecPaywallAction) -> Unit,
  modifier: Modifier = Modifier,
) {
  val backgroundColor = state.backgroundColor
  val accentColor = Color(state.accentColor)
  // Light text on dark backgrounds, dark text on light ones.
  val colors = if (Color(backgroundColor).luminance() <= 0.5f) {
    val lightText = Color(0xFFF2F2F2)
    ZenmeTecSurfacePalette(
      lightText,
      Color(0xFF161616),
      lightText.copy(alpha = 0.7f),
      ZenmeTecCloseBackgroundOnDark,
      ZenmeTecCloseTintOnDark,
    )
  } else {
    ZenmeTecSurfacePalette(
      ZenmeTecTextOnLight,
      ZenmeTecSurfaceOnLight,
      ZenmeTecSecondaryOnLight,
      ZenmeTecCloseBackgroundOnLight,
      ZenmeTecCloseTintOnLight,
    )
  }
  val animate = state.animationsEnabled

  // With dismissOnTap set, a tap detector on the root Box sends Close. Without it, the root adds
  // no pointer handling.
  val tapModifier = if (state.dismissOnTap) {
    Modifier.pointerInput(Unit) {
      detectTapGestures { onAction(ZenmeTecPaywallAction.Close) }
    }
  } else {
    Modifier
  }

  // The background colour and image fill the whole screen, including behind the system bars; only
  // the inner column is inset.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color(backgroundColor))
      .then(tapModifier),
    contentAlignment = Alignment.TopStart,
  ) {
    val backgroundImage = state.backgroundImage
    if (backgroundImage != null) {
      BackgroundImage(
        backgroundImage,
        null,
        Modifier
          .matchParentSize()
          .graphicsLayer { clip = true },
      )
    }

    // windowInsetsPadding keeps the close button at the top and the links at the bottom out from
    // under the status and navigation bars.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .windowInsetsPadding(WindowInsets.systemBars),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Spacer(modifier = Modifier.height(7.dp))
      // closeAtEnd picks the side: End places the button at the column's trailing edge, Start at
      // its leading edge.
      CloseButton(
        visible = state.showClose,
        animate = animate,
        colors = colors,
        onClick = { onAction(ZenmeTecPaywallAction.Close) },
        modifier = Modifier
          .align(if (state.closeAtEnd) Alignment.End else Alignment.Start)
          .padding(horizontal = 16.dp),
      )
      Spacer(modifier = Modifier.height(10.dp))
      // weight(1f) gives the body all the height left after the fixed rows below. Inside the body
      // only the feature pager is weighted, so on short screens the pager shrinks first.
      ZenmeTecBody(
        state = state,
        accentColor = accentColor,
        colors = colors,
        modifier = Modifier.weight(1f),
      )
      PlanRow(
        billing = state.billing,
        accentColor = accentColor,
        colors = colors,
        animate = animate,
        modifier = Modifier
          .padding(horizontal = 16.dp)
          .staggeredEntrance(2, animate),
      )
      Spacer(modifier = Modifier.height(21.dp))
      Timeline(
        billing = state.billing,
        colors = colors,
        animate = animate,
        modifier = Modifier
          .padding(horizontal = 16.dp)
          .staggeredEntrance(3, animate),
      )
      Spacer(modifier = Modifier.height(16.dp))
      // Purchase stays blocked until a product is selected, because enabled turns the clickable
      // off. The button still draws in the accent colour.
      CtaButton(
        ctaText = state.ctaText,
        enabled = state.selectedProduct != null,
        color = accentColor,
        animate = animate,
        ctaMotion = state.ctaMotion,
        onClick = { onAction(ZenmeTecPaywallAction.Purchase) },
        modifier = Modifier
          .padding(horizontal = 16.dp)
          .staggeredEntrance(4, animate),
      )
      Spacer(modifier = Modifier.height(8.dp))
      // A null billing counts as not auto-renewing. The note stays faded and out of the
      // accessibility tree until billing arrives with autoRenews true.
      AutoRenewNote(
        visible = state.billing?.autoRenews == true,
        animate = animate,
        colors = colors,
        modifier = Modifier
          .padding(horizontal = 24.dp)
          .staggeredEntrance(4, animate),
      )
      Spacer(modifier = Modifier.height(8.dp))
      TermsAndPrivacy(
        onAction = onAction,
        modifier = Modifier
          .padding(horizontal = 24.dp)
          .staggeredEntrance(5, animate),
      )
      Spacer(modifier = Modifier.height(13.dp))
    }
  }
}

/**
 * Shows one cropped, full-size image per item and fades out the bottom of the pager with
 * zenmeTecGradient. With no items it emits an empty Box that still takes the caller's weight, so
 * the rows below keep their place.
 */
@Composable
fun FeaturePager(
  state: ZenmeTecPaywallState,
  pagerState: PagerState,
  modifier: Modifier,
) {
  if (state.items.isEmpty()) {
    Box(modifier = modifier)
    return
  }

  HorizontalPager(
    state = pagerState,
    modifier = modifier
      .then(Modifier.fillMaxSize())
      .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
      .drawWithContent {
        drawContent()
        // DstIn keeps the drawn pixels in proportion to the gradient's alpha. They are fully shown
        // down to about 72% of the height, fade out by about 91.5%, and are hidden in the last
        // 8.5%.
        drawRect(brush = zenmeTecGradient, blendMode = BlendMode.DstIn)
      },
  ) { page ->
    Image(
      painter = painterResource(state.items[page].imageRes),
      contentDescription = null,
      modifier = Modifier.fillMaxSize(),
      contentScale = ContentScale.Crop,
    )
  }
}

/**
 * Shows the caption for the current page and cross-fades when it changes. Crossfade compares the
 * item values themselves, so moving between two pages whose items are equal causes no fade.
 */
@Composable
fun SlidingItemText(
  state: ZenmeTecPaywallState,
  pagerState: PagerState,
  colors: ZenmeTecSurfacePalette,
  modifier: Modifier,
) {
  // Clamping keeps a currentPage left over from a longer list within the current items: with 3
  // items, a currentPage of 4 shows item 2.
  val item = state.items[pagerState.currentPage.coerceIn(0, state.items.size - 1)]
  Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
    Crossfade(
      targetState = item,
      animationSpec = if (state.animationsEnabled) tween(durationMillis = 250, easing = FastOutSlowInEasing) else snap(),
      label = "slideText",
    ) { slide ->
      BasicText(
        text = slide.text.asString(),
        style = zenmeTecTextStyle(20, FontWeight.Bold, colors.primaryText),
      )
    }
  }
}

/**
 * Draws the rounded info card under the dots, holding an optional title, an optional subtitle and
 * the billing summary. The summary line is always laid out, empty and at alpha 0 while billing is
 * null, so the card keeps room for it and the text fades in over 220 ms once billing arrives.
 */
@Composable
fun BillingLines(
  state: ZenmeTecPaywallState,
  colors: ZenmeTecSurfacePalette,
  modifier: Modifier,
) {
  val secondaryText = colors.secondaryText
  val billingAlpha by animateFloatAsState(
    targetValue = if (state.billing != null) 1f else 0f,
    animationSpec = if (state.animationsEnabled) tween(durationMillis = 220, easing = FastOutSlowInEasing) else snap(),
    label = "billingLineAlpha",
  )

  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(colors.cardBackground, RoundedCornerShape(16.dp))
      .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    val title = state.title
    if (title != null) {
      BasicText(
        text = title.asString(),
        style = zenmeTecTextStyle(16, FontWeight.SemiBold, colors.primaryText),
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(6.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      val subtitle = state.subtitle
      if (subtitle != null) {
        BasicText(
          text = subtitle.asString(),
          style = zenmeTecTextStyle(12, FontWeight.Normal, secondaryText),
        )
      }
      BasicText(
        text = state.billing?.summary ?: "",
        modifier = Modifier.graphicsLayer { alpha = billingAlpha },
        style = zenmeTecTextStyle(12, FontWeight.Normal, secondaryText),
      )
    }
  }
}

/**
 * Connects the view model to the layout. State is collected with lifecycle awareness, every user
 * action goes to viewModel.onAction, and events from viewModel.events become the caller's
 * callbacks. OpenUrl carries the address to open; Close, Purchased and Restored carry nothing.
 */
@Composable
fun ZenmeTecScreen(
  viewModel: ZenmeTecViewModel,
  onClose: () -> Unit,
  onOpenUrl: (String) -> Unit,
  onPurchased: () -> Unit,
  onRestored: () -> Unit,
) {
  // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and resumes
  // with the latest value.
  val uiState by viewModel.state.collectAsStateWithLifecycle()
  ObserveAsEvents(viewModel.events) { event ->
    when (event) {
      is ZenmeTecPaywallEvent.OpenUrl -> onOpenUrl(event.url)
      ZenmeTecPaywallEvent.Close -> onClose()
      ZenmeTecPaywallEvent.Purchased -> onPurchased()
      ZenmeTecPaywallEvent.Restored -> onRestored()
    }
  }
  ZenmeTecLayout(state = uiState, onAction = viewModel::onAction)
}

/**
 * Single selected-plan row showing the billing label and a check badge on a faint accent fill with
 * a 1.5 dp accent border. Before billing is known, the label is empty, the label and badge sit at
 * alpha 0, and the badge is shrunk to 0.6.
 */
@Composable
fun PlanRow(
  billing: ZenmeTecBillingInfo?,
  accentColor: Color,
  colors: ZenmeTecSurfacePalette,
  animate: Boolean,
  modifier: Modifier,
) {
  val rowAlpha by animateFloatAsState(
    targetValue = if (billing != null) 1f else 0f,
    animationSpec = if (animate) tween(durationMillis = 220, easing = FastOutSlowInEasing) else snap(),
    label = "rowAlpha",
  )
  // Damping of 0.5 makes the badge overshoot 1 and settle back when billing appears, giving a pop
  // rather than a plain grow.
  val checkScale by animateFloatAsState(
    targetValue = if (billing != null) 1f else 0.6f,
    animationSpec = if (animate) spring(dampingRatio = 0.5f, stiffness = 200f) else snap(),
    label = "checkScale",
  )
  val shape = RoundedCornerShape(12.dp)

  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(50.dp)
      .background(accentColor.copy(alpha = 0.05f), shape)
      .border(1.5.dp, accentColor, shape)
      .padding(horizontal = 16.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    BasicText(
      text = billing?.label ?: "",
      modifier = Modifier
        .testTag("trial_card_row_label")
        .graphicsLayer { alpha = rowAlpha },
      style = zenmeTecTextStyle(14, FontWeight.SemiBold, colors.primaryText),
    )
    Box(
      modifier = Modifier
        .size(22.dp)
        .graphicsLayer {
          scaleX = checkScale
          scaleY = checkScale
          alpha = rowAlpha
        }
        .background(accentColor, CircleShape),
      contentAlignment = Alignment.Center,
    ) {
      Image(
        painter = painterResource(R.drawable.ic_trial_card_check),
        contentDescription = null,
      )
    }
  }
}

/**
 * Draws the trial timeline from billing: an icon, a row for today with a badge and detail, and an
 * optional footer row. The whole row fades in over 260 ms. Its fixed 44 dp height stays reserved
 * even while billing is null and nothing inside is composed.
 */
@Composable
fun Timeline(
  billing: ZenmeTecBillingInfo?,
  colors: ZenmeTecSurfacePalette,
  animate: Boolean,
  modifier: Modifier,
) {
  val primaryText = colors.primaryText
  val timelineAlpha by animateFloatAsState(
    targetValue = if (billing != null) 1f else 0f,
    animationSpec = if (animate) tween(durationMillis = 260, easing = FastOutSlowInEasing) else snap(),
    label = "timelineAlpha",
  )

  Row(
    modifier = modifier
      .fillMaxWidth()
      .height(44.dp)
      .graphicsLayer { alpha = timelineAlpha },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    if (billing != null) {
      // With highlightToday, the badge is SemiBold and today's detail is ExtraBold in primary
      // text; otherwise the detail is Medium in ZenmeTecDimText.
      val highlightToday = billing.highlightToday
      Image(
        painter = painterResource(R.drawable.ic_trial_card_timeline),
        contentDescription = null,
        modifier = Modifier.padding(top = 8.dp),
      )
      Spacer(modifier = Modifier.width(8.dp))
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(21.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          BasicText(
            text = stringResource(R.string.trial_card_today),
            style = zenmeTecTextStyle(14, FontWeight.Bold, primaryText),
          )
          // This weighted spacer pushes the badge and detail to the trailing edge and leaves the
          // today label at the start.
          Spacer(modifier = Modifier.weight(1f))
          BasicText(
            text = billing.badge,
            modifier = Modifier
              .background(ZenmeTecBadgeBackground, RoundedCornerShape(100.dp))
              .padding(start = 6.dp, top = 3.dp, end = 6.dp, bottom = 5.dp),
            style = zenmeTecTextStyle(
              10,
              if (highlightToday) FontWeight.SemiBold else FontWeight.Normal,
              Color.White,
            ),
          )
          Spacer(modifier = Modifier.width(8.dp))
          BasicText(
            text = billing.todayDetail,
            style = if (highlightToday) {
              zenmeTecTextStyle(12, FontWeight.ExtraBold, primaryText)
            } else {
              zenmeTecTextStyle(12, FontWeight.Medium, ZenmeTecDimText)
            },
          )
        }
        val footerStart = billing.footerStart
        // The footer row needs footerStart, and footerEnd is shown only inside it, so a footerEnd
        // without a footerStart is never drawn.
        if (footerStart != null) {
          Spacer(modifier = Modifier.height(8.dp))
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
          ) {
            BasicText(
              text = footerStart,
              style = zenmeTecTextStyle(12, FontWeight.Medium, ZenmeTecDimText),
            )
            Spacer(modifier = Modifier.weight(1f))
            val footerEnd = billing.footerEnd
            if (footerEnd != null) {
              BasicText(
                text = footerEnd,
                style = zenmeTecTextStyle(12, FontWeight.Medium, ZenmeTecDimText),
              )
            }
          }
        }
      }
    }
  }
}

/**
 * Round 28 dp close control whose visibility is only alpha: it always keeps its space, so the
 * layout below does not shift. The clickable turns off as soon as visible is false, so taps stop
 * at the start of a fade-out even while the button is still partly drawn.
 */
@Composable
fun CloseButton(
  visible: Boolean,
  animate: Boolean,
  colors: ZenmeTecSurfacePalette,
  onClick: () -> Unit,
  modifier: Modifier,
) {
  val closeFade by animateFloatAsState(
    targetValue = if (visible) 1f else 0f,
    animationSpec = if (animate) tween(durationMillis = 220, easing = FastOutSlowInEasing) else snap(),
    label = "closeFade",
  )

  Box(
    modifier = modifier
      .size(28.dp)
      .graphicsLayer { alpha = closeFade }
      .background(colors.closeBackground, CircleShape)
      .clickable(enabled = visible, role = Role.Button, onClick = onClick)
      .testTag("trial_card_close"),
    contentAlignment = Alignment.Center,
  ) {
    // The palette's tint recolours the icon to go with the matching close background.
    Image(
      painter = painterResource(R.drawable.ic_trial_card_close),
      contentDescription = stringResource(R.string.close),
      colorFilter = ColorFilter.tint(colors.closeTint),
    )
  }
}

/**
 * Centred caption about auto-renewal that fades with visible. It keeps its space when hidden; only
 * its alpha and semantics change.
 */
@Composable
fun AutoRenewNote(
  visible: Boolean,
  animate: Boolean,
  colors: ZenmeTecSurfacePalette,
  modifier: Modifier,
) {
  val autoRenewAlpha by animateFloatAsState(
    targetValue = if (visible) 1f else 0f,
    animationSpec = if (animate) tween(durationMillis = 220, easing = FastOutSlowInEasing) else snap(),
    label = "autoRenewAlpha",
  )
  val text = stringResource(R.string.trial_card_auto_renew)
  val style = zenmeTecCaptionStyle(11, FontWeight.Normal, colors.secondaryText, 14, TextAlign.Center)

  // Hidden note is removed from the accessibility tree.
  val semanticsModifier = if (visible) {
    Modifier.testTag("trial_card_auto_renew")
  } else {
    // clearAndSetSemantics with an empty block drops the text and the test tag from the semantics
    // tree. Tests and screen readers cannot find the note while it is transparent.
    Modifier.clearAndSetSemantics { }
  }

  BasicText(
    text = text,
    modifier = modifier
      .fillMaxWidth()
      .graphicsLayer { alpha = autoRenewAlpha }
      .then(semanticsModifier),
    style = style,
  )
}

/**
 * Fills the available space and draws ZenmeTecContent inside it with the given state and action
 * callback.
 */
@Composable
fun ZenmeTecLayout(
  state: ZenmeTecPaywallState,
  onAction: (ZenmeTecPaywallAction) -> Unit,
  modifier: Modifier = Modifier,
) {
  BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
    ZenmeTecContent(state = state, onAction = onAction)
  }
}
