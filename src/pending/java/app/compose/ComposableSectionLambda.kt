/*
 * Draws a vertically scrolling paywall section inside a BoxWithConstraints. It shows a header,
 * then a centred column that holds a pager and page indicator only when selectedIndex is above
 * zero, and finally a padded bottom block. All children appear through animatedAppearance gated by
 * enabled. A custom Layout places these children with SectionMeasurePolicy. That policy gets the
 * selected index, the available width and a fixed 140dp item size in pixels.
 */
package app.compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import modifiers.animatedAppearance

class ComposableSectionLambda(
    private val selectedIndex: Int,
    private val pagerState: ZenmeTecPaywallState,
    private val colors: l0.e_2,
    private val enabled: Boolean,
    private val style: ZenmeTecSurfacePalette,
    private val duration: Long
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The maximum width comes in pixels from the enclosing BoxWithConstraints, not in dp.
        val maxWidth = scope.constraints.maxWidth
        // The size is converted with the current density, so at density 3.0 this gives 420 pixels.
        val itemSizePx = with(LocalDensity.current) { 140.dp.roundToPx() }
        val scrollState = rememberScrollState()

        // The measure policy depends on the index, the available width and the 140dp size in pixels
        val measurePolicy = remember(selectedIndex, maxWidth, itemSizePx) {
            // A new policy is built only when one of the three keys changes; otherwise the same
            // instance is reused across recompositions.
            SectionMeasurePolicy(selectedIndex, maxWidth, itemSizePx)
        }

        // The Layout has exactly two children, in this order: the header and the column.
        Layout(
            content = {
                SectionHeader(pagerState, colors, Modifier.animatedAppearance(0, enabled))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // When selectedIndex is 0 or negative, the pager, its 16dp spacer and the
                    // indicator are left out, so the column starts with the 20dp spacer.
                    if (selectedIndex > 0) {
                        SectionPager(pagerState, colors, style, Modifier.animatedAppearance(0, enabled))
                        Spacer(Modifier.height(16.dp))
                        SectionPageIndicator(colors, selectedIndex, duration, enabled)
                    }
                    Spacer(Modifier.height(20.dp))
                    SectionBottom(
                        pagerState,
                        style,
                        Modifier.padding(horizontal = 16.dp).animatedAppearance(1, enabled)
                    )
                    Spacer(Modifier.height(20.dp))
                }
            },
            modifier = Modifier.verticalScroll(scrollState),
            measurePolicy = measurePolicy
        )
    }
}
