/*
 * Packs three callbacks into one Function2 class whose kind picks the body. Kind 0 forwards a
 * purchase error and a Boolean to RevenueCatSDK.purchaseCoinPackOutcome, and kind 1 forwards a
 * transaction and customer info to purchaseCoinPackGranted. Any other kind is a composable body
 * that draws a RevenueCat paywall inside two nested layout nodes. Constructors fill the three
 * capture fields in a fixed slot order, and invoke casts them back by kind, so each constructor
 * must be paired with the kind whose casts match its arguments.
 */
package com.calnotec.revenuecat.sdk

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallKt
import com.revenuecat.purchases.ui.revenuecatui.PaywallOptions
import app.paywall3.PaywallDialogListener
import app.paywall3.PaywallRequest
import h0.o_2
import l1.q_2
import s1.o0_2
import app.util3.r_2
import app.compose.ui.c0_2
import app.compose.ui.e0_2
import z0.n
import z0.s_2
import z0.z_2

// Shared two-argument callback; kind selects the body and how the captured values are read.
class PaywallComposable : Function2<Any?, Any?, Any?> {
    /**
     * Only 0 and 1 have their own branches, and every other value runs the paywall body.
     */
    val kind: Int
    val firstCapture: Any?
    val thirdCapture: Any?
    val secondCapture: Any?

    constructor(sortUserDataBlocks: androidx.fragment.app.n0_2, title: Long?, offeringId: Function1<Any?, Any?>) {
        // Kind 1 constructor, where the Long may be null and is passed on unchanged.
        kind = 1
        firstCapture = sortUserDataBlocks
        secondCapture = title
        thirdCapture = offeringId
    }

    constructor(
        dismissRequest: Function0<Unit>,
        surfaceKey: Any?,
        data: Any?,
        kind: Int
    ) {
        // For kind 0, surfaceKey must be a Function1 and data a String. For the paywall body,
        // surfaceKey must be a PaywallRequest and data a PaywallDialogListener. dismissRequest is
        // the no-argument function in both.
        this.kind = kind
        firstCapture = dismissRequest
        thirdCapture = surfaceKey
        secondCapture = data
    }

    override fun invoke(v1: Any?, v2: Any?): Any? {
        when (kind) {
            0 -> {
                val onOutcome = firstCapture as Function0<Unit>
                val request = thirdCapture as Function1<Any?, Any?>
                val listener = secondCapture as String
                // The helper's result is returned directly, as in kind 1. v1 must be a
                // PurchasesError and v2 a Boolean.
                return RevenueCatSDK.purchaseCoinPackOutcome(
                    onOutcome,
                    request,
                    listener,
                    v1 as PurchasesError,
                    v2 as Boolean,
                )
            }

            1 -> {
                val sortUserDataBlocks = firstCapture as androidx.fragment.app.n0_2
                val title = secondCapture as Long?
                val offeringId = thirdCapture as Function1<Any?, Any?>
                return RevenueCatSDK.purchaseCoinPackGranted(
                    sortUserDataBlocks,
                    title,
                    offeringId,
                    v1 as StoreTransaction,
                    v2 as CustomerInfo,
                )
            }

            else -> {
                val onOutcome = firstCapture as Function0<Unit>
                val request = thirdCapture as PaywallRequest
                val listener = secondCapture as PaywallDialogListener
                val composer = v1 as n
                // v1 is the composer and v2 an Int flag set. When its low two bits equal 2 and the
                // composer's B() check passes, only S() runs and no paywall layout is emitted on
                // this call.
                if ((v2 as Int and 3) == 2 && (composer as s_2).B()) {
                    (composer as s_2).S()
                } else {
                    // Paywall placed inside two nested boxes.
                    val modifier = q_2.a
                    // The outer modifier is built from the fraction 1.0 and the values 12 and 24.
                    val outerModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                        12.0f,
                        24.0f,
                    )
                    val column = o_2.e(l1.d_2.e, false)
                    val startRestartGroup = z_2.r(composer)
                    val compose = composer as s_2
                    val compositionLocal = compose.l()
                    val modifierE = l1.a_2.c(outerModifier, composer)
                    val nodeFactory = k2.i_2.b
                    compose.c0()
                    // compose.S chooses between k(nodeFactory) and m0(). The A calls then pass
                    // setPolicy, setLocals and setModifier in that fixed order, and the key update
                    // only runs when S is set or M() differs from the stored group value.
                    if (compose.S) {
                        compose.k(nodeFactory)
                    } else {
                        compose.m0()
                    }
                    val setPolicy = k2.i_2.f
                    z_2.A(setPolicy, column, composer)
                    val setLocals = k2.i_2.e
                    z_2.A(setLocals, compositionLocal, composer)
                    val setKeyHash = k2.i_2.i
                    if (compose.S || compose.M() != startRestartGroup) {
                        k7.a_2.z(startRestartGroup, compose, startRestartGroup, setKeyHash)
                    }
                    val setModifier = k2.i_2.c
                    z_2.A(setModifier, modifierE, composer)
                    // The inner modifier uses the fractions 0.94 and 0.82, the value 20, and the
                    // value 6 applied to what the composer reads through e0_2.a.
                    val surfaceModifier = androidx.compose.foundation.a_2.c(
                        r_2.R(
                            androidx.compose.foundation.layout.d_2.b(
                                androidx.compose.foundation.layout.d_2.c(modifier, 0.94f),
                                0.82f,
                            ),
                            o0.g_2.b(20.0f),
                        ),
                        e0_2.f(compose.j(e0_2.a) as c0_2, 6.0f),
                        o0_2.a,
                    )
                    // The inner node repeats the outer node's setup steps with its own policy,
                    // locals and modifier, reusing nodeFactory and the same setters.
                    val screenTypeSnapshot = o_2.e(l1.d_2.a, false)
                    val startRestartGroup1 = z_2.r(composer)
                    val compositionLocal1 = compose.l()
                    val surfaceE = l1.a_2.c(surfaceModifier, composer)
                    compose.c0()
                    if (compose.S) {
                        compose.k(nodeFactory)
                    } else {
                        compose.m0()
                    }
                    z_2.A(setPolicy, screenTypeSnapshot, composer)
                    z_2.A(setLocals, compositionLocal1, composer)
                    if (compose.S || compose.M() != startRestartGroup1) {
                        k7.a_2.z(startRestartGroup1, compose, startRestartGroup1, setKeyHash)
                    }
                    z_2.A(setModifier, surfaceE, composer)
                    // firstCapture becomes the builder's dismiss handler. The offering comes from
                    // the request, the dismiss button is always shown, and the listener receives
                    // the paywall's callbacks.
                    PaywallKt.Paywall(
                        PaywallOptions.Builder(onOutcome)
                            .setOffering(request.offering)
                            .setShouldDisplayDismissButton(true)
                            .setListener(listener)
                            .build(),
                        composer,
                        0
                    )
                    // There is one q(true) per c0() above, closing the inner node then the outer
                    // one, so the two counts must stay equal.
                    compose.q(true)
                    compose.q(true)
                }
                // Returns Unit whether the body ran or was skipped.
                return Unit
            }
        }
    }
}
