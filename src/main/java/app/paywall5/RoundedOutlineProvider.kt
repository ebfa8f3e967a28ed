/*
 * The hero image's outline that HeroPlansPaywallFragment sets as
 * RoundedOutlineProvider(heroCornerRadius): the view's bounds rounded by the given radius in pixels.
 */
package app.paywall5

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(v: View, o: Outline) = o.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
}
