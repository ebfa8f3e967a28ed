/*
 * The fragment names PaywallSurfaceFragmentFactory builds, one holder per layout variant: each
 * option builds one of the variant paywall fragments with the surface set in its arguments, as
 * BasePaywallFragment.surface reads it. The classes per cell follow popup/ScreenDispatcher.java
 * (the compiled form of the factory's 22 lambdas: which fragment each builds, and how often).
 */
package paywall

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.compose.ZenmeTecPaywallFragment
import app.legal.FreePaidPaywallFragment
import app.paywall4.PaywallFragment2
import app.paywall4.PaywallFragment3
import app.paywall4.TrialValuePropFragment
import app.paywall5.FreeTrialEmojiPaywallFragment
import app.paywall5.FreetrialPaywallFragment
import app.paywall5.HeroPlansPaywallFragment
import app.paywall5.MultiPlanCompareFragment
import app.paywall5.SinglePlanFreeTrialFragment
import app.paywall5.TrialImageTextFragment
import app.paywall5.VariantFreeTrialFragment
import app.paywall6.PaywallSurface

private fun <F : Fragment> F.on(surface: PaywallSurface): F =
    apply { arguments = bundleOf(BasePaywallFragment.ARG_SURFACE to surface) }

internal object Paywall1Fragment {
    fun Option1(s: PaywallSurface) = VariantFreeTrialFragment().on(s)
    fun Option2(s: PaywallSurface) = FreetrialPaywallFragment().on(s)
    fun Option3(s: PaywallSurface) = FreeTrialEmojiPaywallFragment().on(s)
    fun Option4(s: PaywallSurface) = SinglePlanFreeTrialFragment().on(s)
    fun Option5(s: PaywallSurface) = TrialImageTextFragment().on(s)
    fun Option6(s: PaywallSurface) = ZenmeTecPaywallFragment().on(s)
    fun Option7(s: PaywallSurface) = HeroPlansPaywallFragment().on(s)
    fun SurPaywall1(s: PaywallSurface) = Option1(s)
}

internal object Paywall2Fragment {
    fun Option1(s: PaywallSurface) = app.legal.PaywallFragment().on(s)
    fun Option2(s: PaywallSurface) = FreePaidPaywallFragment().on(s)
    fun SurPaywall2(s: PaywallSurface) = Option1(s)
}

internal object Paywall3Fragment {
    fun Option1(s: PaywallSurface) = TrialValuePropFragment().on(s)
    fun Option2(s: PaywallSurface) = app.paywall4.PaywallFragment().on(s)
    fun Option3(s: PaywallSurface) = MultiPlanCompareFragment().on(s)
    fun SurPaywall3(s: PaywallSurface) = Option1(s)
}

internal object Paywall4Fragment {
    fun Option1(s: PaywallSurface) = PaywallFragment3().on(s)
    fun Option2(s: PaywallSurface) = PaywallFragment2().on(s)
    fun SurPaywall4(s: PaywallSurface) = Option1(s)
}

/** One fragment for both options; the option is read from the screen config. */
internal object Paywall5StateFragment {
    fun Option1(s: PaywallSurface) = app.paywall5.PaywallFragment().on(s)
    fun Option2(s: PaywallSurface) = app.paywall5.PaywallFragment().on(s)
    fun SurPaywall5_1(s: PaywallSurface) = Option1(s)
}

internal object FreeTrialPaywallFragment {
    fun SurFallback0(s: PaywallSurface) = VariantFreeTrialFragment().on(s)
}
