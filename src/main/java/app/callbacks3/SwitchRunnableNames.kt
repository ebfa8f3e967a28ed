/*
 * The name SwitchRunnable's paywall auto-scroll (PaywallFragment2) reads the hero pager of
 * PaywallBinding4 under (viewPager).
 */
package app.callbacks3

import androidx.viewpager2.widget.ViewPager2
import app.binding.PaywallBinding4

val PaywallBinding4.viewPager: ViewPager2 get() = vpHeroSlider
