/*
 * Dispatches a three-argument call on kind to one of six actions held in target. These are:
 * forwarding a flag and an int to a callback, two calls on eo values, reading a StateHolder's
 * state, emitting a trial feature row in Compose, or passing a Throwable to a handler. The
 * two-argument eo constructor always selects kind 1 with mutex as target. Casts assume target and
 * the arguments match kind; a mismatch throws ClassCastException.
 */
package app.callbacks2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.common.asString
import app.editor.StateHolder
import app.compose.TrialColors
import app.trial.TrialFeature
import app.trial.TrialFeatureStyle
import app.trial.TrialTextStyles

class ComposeLambda : (Any?, Any?, Any?) -> Any? {
    val kind: Int
    val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(mutex: eo.c_2, owner: eo.b_2) {
        kind = 1
        target = mutex
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val callback = target as (Boolean, Int) -> Unit
                val current = p1 as Boolean
                val fileType = p2 as Int

                callback(current, fileType)
            }
            1 -> {
                val mutex = target as eo.c_2

                // eo.c_2.h.set clears a value for mutex before mutex.b(null) runs.
                eo.c_2.h.set(mutex, null)
                mutex.b(null)
            }
            2 -> {
                val semaphore = target as eo.h_2
                semaphore.e()
            }
            3 -> {
                val this_binding = target as StateHolder
                this_binding.state
            }
            4 -> {
                val style = target as TrialFeatureStyle
                val feature = p1 as TrialFeature
                val composer = p2 as Composer
                val changed = p3 as Int
                // dirty adds 4 when feature changed and 2 when not, unless bits 6 of changed
                // already carry a verdict; bit 8 chooses changedInstance over changed. Example:
                // changed = 16 with an unchanged feature gives 18, and 18 and 0x13 = 18, so the
                // row is skipped. A changed feature gives 20, and 20 and 0x13 = 16, so the row
                // recomposes.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (if ((changed and 8) == 0) composer.changed(feature) else composer.changedInstance(feature)) 4 else 2)
                } else {
                    changed
                }

                // Skip recomposition when the feature is unchanged
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val paddedForTitle = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f), 16.0f, 0.0f, 2
                    )
                    val alignment = l1.d_2.n
                    val measurePolicy = h0.u_2.a(h0.i_2.g(4.0f), alignment, composer, 54)
                    val compositeKeyHash = z0.z_2.r(composer)
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = l1.a_2.c(paddedForTitle, composer)
                    val factory = k2.i_2.b
                    composer.startReusableNode()
                    // A node is created only on first insertion; on later recompositions the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    z0.z_2.A(k2.i_2.f, measurePolicy, composer)
                    z0.z_2.A(k2.i_2.e, localMap, composer)
                    val setCompositeKeyHash = k2.i_2.i
                    // The key hash is stored and applied only when inserting or when it differs
                    // from the remembered value, so it is not reapplied on every pass.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash)
                        composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    z0.z_2.A(k2.i_2.c, materialized, composer)
                    // Title and description each resolve their text through asString and fill the
                    // full width. The title uses style.titleColor, while the description always
                    // uses TrialColors.secondaryText.
                    val s1 = asString(feature.title, composer, 0)
                    val d2 = TrialTextStyles.title(22, z2.d0_2.l, style.titleColor, 8)
                    p0.r0_2.b(s1, androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f), d2, null, 0, false, 0, 0, composer, 48, 504)
                    val s2 = asString(feature.description, composer, 0)
                    val d3 = TrialTextStyles.body(14, z2.d0_2.h, TrialColors.secondaryText, 18, 3)
                    p0.r0_2.b(s2, androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f), d3, null, 0, false, 0, 0, composer, 48, 504)
                    composer.endNode()
                }

                return Unit
            }
            else -> {
                // Any kind other than 0–4 treats target as a Throwable handler and passes p1 to
                // it.
                val this_editNote = target as (Throwable) -> Unit
                val throwable2 = p1 as Throwable

                this_editNote.invoke(throwable2)
            }
        }
        return Unit
    }

}
