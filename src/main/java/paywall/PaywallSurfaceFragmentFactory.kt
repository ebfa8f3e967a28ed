/*
 * Builds the Fragment for a paywall surface from the screen config's layoutVariant and option,
 * trying three tiers in order: the exact cell in the nested map, then that layout's default, then
 * a global fallback. The maps hold lambdas, so only the chosen Fragment is ever constructed. Every
 * path logs through PerfTracer: the unknown-layout path logs before building, and the others log
 * afterwards with the concrete class that was built.
 */
package paywall

import androidx.fragment.app.Fragment
import app.billing3.PerfTracer
import app.paywall6.PaywallSurface
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig

/**
 * Routes a paywall surface to its concrete [Fragment] subclass based on the screen config's
 * variant.
 *
 * The matrix is keyed by `layoutVariant` (1..5) × `option`. Each cell points at a specific
 * Fragment factory.
 *
 * Behavior:
 *  - layoutVariant absent or unknown → log, FreeTrialPaywallFragment fallback.
 *  - layoutVariant known + option known + cell mapped → that fragment ("exact").
 *  - layoutVariant known + option missing/unknown → that layout's default fragment
 *    ("variant-default"), or the fallback if the layout has none ("global-fallback").
 */
internal object PaywallSurfaceFragmentFactory {

    /** Nested map: layoutVariant → option → Fragment factory. */
    private val factories: Map<Int, Map<Int, (PaywallSurface) -> Fragment>> = mapOf(
        1 to mapOf(
            1 to { Paywall1Fragment.Option1(it) },
            2 to { Paywall1Fragment.Option2(it) },
            3 to { Paywall1Fragment.Option3(it) },
            4 to { Paywall1Fragment.Option4(it) },
            5 to { Paywall1Fragment.Option5(it) },
            6 to { Paywall1Fragment.Option6(it) },
            7 to { Paywall1Fragment.Option7(it) },
        ),
        2 to mapOf(
            1 to { Paywall2Fragment.Option1(it) },
            2 to { Paywall2Fragment.Option2(it) },
        ),
        3 to mapOf(
            1 to { Paywall3Fragment.Option1(it) },
            2 to { Paywall3Fragment.Option2(it) },
            3 to { Paywall3Fragment.Option3(it) },
        ),
        4 to mapOf(
            1 to { Paywall4Fragment.Option1(it) },
            2 to { Paywall4Fragment.Option2(it) },
        ),
        5 to mapOf(
            1 to { Paywall5StateFragment.Option1(it) },
            2 to { Paywall5StateFragment.Option2(it) },
        ),
    )

    /** Per-variant fallback factory used when an option is missing or unknown for that layout. */
    private val variantDefaultFactories: Map<Int, (PaywallSurface) -> Fragment> = mapOf(
        1 to { Paywall1Fragment.SurPaywall1(it) },
        2 to { Paywall2Fragment.SurPaywall2(it) },
        3 to { Paywall3Fragment.SurPaywall3(it) },
        4 to { Paywall4Fragment.SurPaywall4(it) },
        5 to { Paywall5StateFragment.SurPaywall5_1(it) },
    )

    /** Last-resort fallback used whenever layoutVariant is unknown or its variantDefault is absent. */
    private val fallbackFactory: (PaywallSurface) -> Fragment = { FreeTrialPaywallFragment.SurFallback0(it) }

    /**
     * A null screenConfig or a null variant makes both keys null, which always lands in the
     * unknown-layout fallback below.
     */
    fun create(surface: PaywallSurface, screenConfig: PaywallScreenConfig?): Fragment {
        val layoutVariant = screenConfig?.variant?.layoutVariant
        val option = screenConfig?.variant?.option

        // Absent or unknown layoutVariant: log it, then fall back.
        val layoutFactories = layoutVariant?.let { factories[it] }
        if (layoutFactories == null) {
            PerfTracer.node(
                "PaywallSurfaceFragmentFactory[%s]: layoutVariant=%s unknown/absent → fallback FreeTrialPaywallFragment",
                surface,
                layoutVariant,
            )
            return fallbackFactory(surface)
        }

        // A null option skips the lookup; for example, layoutVariant 2 with option 3 finds no
        // cell, so the match falls to SurPaywall2 as "variant-default", while layoutVariant 1 with
        // option 7 gives Option7 as "exact".
        val exactFactory = option?.let { layoutFactories[it] }
        // Every layout key in factories also has an entry here, so the global-fallback branch is
        // reached only if the two maps stop sharing keys.
        val variantDefault = variantDefaultFactories[layoutVariant]
        val factory: (PaywallSurface) -> Fragment
        val matchKind: String
        when {
            exactFactory != null -> {
                factory = exactFactory
                matchKind = "exact"
            }

            variantDefault != null -> {
                factory = variantDefault
                matchKind = "variant-default"
            }

            else -> {
                factory = fallbackFactory
                matchKind = "global-fallback"
            }
        }

        // Logging the created instance's simple class name records which concrete subclass was
        // built, for example Option2.
        return factory(surface).also { created ->
            PerfTracer.node(
                "PaywallSurfaceFragmentFactory[%s]: layoutVariant=%s option=%s match=%s → %s",
                surface,
                layoutVariant,
                option,
                matchKind,
                created::class.simpleName,
            )
        }
    }
}
