/*
 * Names SwitchRunnable's paywall auto-scroll (PaywallFragment2) reads: the hero pager of
 * PaywallBinding4 as viewPager, and ViewPager2's setCurrentItem(item, smoothScroll) under its R8
 * name b.
 */
package app.callbacks3

import androidx.viewpager2.widget.ViewPager2
import app.binding.PaywallBinding4

val PaywallBinding4.viewPager: ViewPager2 get() = vpHeroSlider

fun ViewPager2.b(item: Int, smoothScroll: Boolean) = setCurrentItem(item, smoothScroll)
