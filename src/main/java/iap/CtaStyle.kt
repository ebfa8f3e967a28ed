/*
 * The CTA motions under the name TrialViewModel seeds its state with (None: no idle motion).
 */
package iap

import app.iap.CtaMotion

object CtaStyle {
    @JvmField
    val None: CtaMotion = CtaMotion.None
}
