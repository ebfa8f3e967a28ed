/*
 * Bundles several unrelated three-argument callbacks behind one function type, choosing the
 * behaviour by kind each time it is invoked and reading its two captured values from first and
 * second. Kind 0 copies two integers into shared Ref holders, kind 1 passes a finished bitmap
 * render to the editor view, kind 2 resolves a typeface for a text range and attaches it as a
 * span, and any other kind composes content under a density scaled to the available size. The
 * casts on the captures and arguments must match the kind, or invoke throws ClassCastException.
 */
package app.actions2.merged

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import com.lorvivo.editor.sdk.PdfEditorView
import composable.ComposableLambdas
import content.ContentModel
import font.FontFamilySpec
import font.FontResolver
import font.FontWeightSpec
import font.ReadyTypeface
import holder.ObjectHolder
import kotlin.jvm.internal.Ref
import lambdas.ContentLambda
import layout.ConstraintsScope
import paragraph.ParagraphFontState
import platform.Locals
import render.RenderJob
import runtime.ComposerApi
import runtime.ComposerState
import runtime.LocalKey
import runtime.LocalProvider
import spans.ResolvedTypefaceSpan
import textstyle.SpanAttributes
import tracking.TypefaceNode
import unit.ConstraintBits
import unit.FixedDensity
import unit.ScreenDensity

class DispatchLambda(kind: Int, first: Any?, second: Any?) : (Any?, Any?, Any?) -> Any? {
    val kind: Int = kind
    val first: Any? = first
    val second: Any? = second

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val firstRef = first as Ref.IntRef
                val lastRef = second as Ref.IntRef
                val firstValue = p1 as Int
                // The middle argument is only cast, so a non-Int still throws, but its value is
                // dropped.
                p2 as Int
                val lastValue = p3 as Int
                firstRef.element = firstValue
                lastRef.element = lastValue
            }
            // The nullable casts hand any null arguments straight through to the view unchanged.
            1 -> PdfEditorView.onBitmapRendered(
                first as PdfEditorView,
                second as RenderJob,
                p1 as Boolean?,
                p2 as Bitmap?,
                p3 as IntArray?
            )
            2 -> {
                val spannable = first as Spannable
                val holder = second as ObjectHolder
                val style = p1 as SpanAttributes
                val start = p2 as Int
                val end = p3 as Int
                val family: FontFamilySpec? = style.fontFamily
                // Missing style attributes fall back to fixed defaults, so the resolver always
                // receives a weight, a style and a synthesis value.
                val weight = style.fontWeight ?: FontWeightSpec.DEFAULT
                val fontStyle = style.fontStyle?.value ?: 0
                val synthesis = style.fontSynthesis?.value ?: 65535
                val state = holder.value as ParagraphFontState
                val result = (state.fontResolver as FontResolver).resolve(family, weight, fontStyle, synthesis)
                val typeface: Typeface
                if (result !is ReadyTypeface) {
                    // Not yet settled: remember the result so later changes can be tracked
                    val previous = state.typefaceTracker
                    // The new node links to the previous tracker, so the state keeps a chain of
                    // every unsettled result, newest first.
                    val node = TypefaceNode(result, previous)
                    state.typefaceTracker = node
                    typeface = node.typeface as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // The span covers start up to end exactly as the caller passed them; no range
                // check is made here.
                spannable.setSpan(ResolvedTypefaceSpan(typeface, 1), start, end, 33)
            }
            else -> {
                val model = first as ContentModel
                val callback = second as Function1<*, *>
                val scope = p1 as ConstraintsScope
                val composer = p2 as ComposerApi
                val changed = p3 as Int
                // When changed has neither bit of 6 set, one is filled in from the composer: 4 if
                // it reports the scope as changed, 2 otherwise. Bits the caller already set are
                // kept.
                val flags = if ((changed and 6) == 0) {
                    changed or (if ((composer as ComposerState).hasChanged(scope)) 4 else 2)
                } else {
                    changed
                }
                // The whole group is jumped over only when the masked flags equal 18 and the
                // composer is skipping.
                if ((flags and 0x13) == 18 && (composer as ComposerState).isSkipping()) {
                    (composer as ComposerState).skipToGroupEnd()
                } else {
                    val densityKey: LocalKey = Locals.density
                    val state = composer as ComposerState
                    val current = state.consume(densityKey) as ScreenDensity
                    val impl = scope as androidx.compose.foundation.layout.c_2
                    val constraints = impl.b
                    val density = impl.a
                    // An unbounded width becomes infinity, which the scale check below turns into
                    // a factor of 1.
                    val maxWidth = if (ConstraintBits.hasBoundedWidth(constraints)) {
                        density.toDp(ConstraintBits.maxWidth(constraints))
                    } else {
                        Float.POSITIVE_INFINITY
                    }
                    var maxHeight = Float.POSITIVE_INFINITY
                    if (ConstraintBits.hasBoundedHeight(constraints)) {
                        maxHeight = density.toDp(ConstraintBits.maxHeight(constraints))
                    }
                    // Scale density against a 360 x 800 reference size, clamped to 0.85..1.3
                    val scale = if (!(maxWidth <= 0.0f) && Math.abs(maxWidth) <= Float.MAX_VALUE) {
                        val widthScale = maxWidth / 360.0f
                        com.bumptech.glide.c_2.m(
                            Math.min(
                                widthScale,
                                if (maxHeight > 0.0f && Math.abs(maxHeight) <= Float.MAX_VALUE) maxHeight / 800.0f else widthScale
                            ),
                            0.85f,
                            1.3f
                        )
                    } else {
                        1.0f
                    }
                    // Only the density is multiplied by the scale; the font scale is copied
                    // unchanged.
                    val scaledDensity = current.density() * scale
                    val fontScale = current.fontScale()
                    // The inner content is composed with the scaled density provided under the
                    // same key, so it reads that value in place of current.
                    LocalProvider.provide(
                        densityKey.withValue(FixedDensity(scaledDensity, fontScale)),
                        ComposableLambdas.create(811640022, ContentLambda(9, model, callback), state),
                        state,
                        56
                    )
                }
                return Unit
            }
        }
        return Unit
    }
}
