/*
 * Adapts an Android Drawable to a painter contract, keeping its intrinsic size and layout
 * direction in observable state holders. Construction records the intrinsic size and creates a
 * callback holder. `b()` attaches that callback and starts animation, and `d()` (also reached
 * through `c()`) undoes this in reverse order. Every draw in `i()` first resizes the drawable's
 * bounds to the current draw size, then draws between the canvas's `p()` and `g()` calls.
 */
package app.painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import app.dialogs.DispatchLambda
import app.helpers.AppUtilsKt
import k2.j0_2
import r1.e_2
import s1.q_2
import s1.t_2
import kotlin.Lazy as p_2
import z0.i1_2
import z0.x1_2
import z0.z_2

class DrawablePainter(val drawable: Drawable) : x1.b_2(), x1_2 {
    val layoutDirectionState: i1_2 = z_2.v(0)
    val sizeState: i1_2
    val callback: p_2<*>

    init {
        // Reads the shared holder, which initializes it.
        PainterConstants.shared
        // A negative intrinsic dimension means the drawable has no fixed size, so the fixed
        // constant is stored instead of a packed width/height pair.
        val l1 = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            AppUtilsKt.packFloatPair(
                drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()
            )
        } else {
            9205357640488583168L
        }
        sizeState = z_2.v(e_2(l1))
        callback = lazy(DispatchLambda(this, 24))
        // Intrinsic bounds apply only until the first draw, which replaces them with the draw
        // size.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    // Applies a 0..1 alpha as 0..255 on the drawable.
    override fun a(alpha: Float) {
        drawable.alpha = (
            kn.a_2.I(alpha * 255)).coerceIn(
            0,
            255
        )
    }

    // Attaches the callback, shows the drawable and starts its animation.
    override fun b() {
        val obj = callback.value as Drawable.Callback

        drawable.callback = obj
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.let { a ->
            a.start()
        }
    }

    /**
     * Takes the same teardown path as `d()`.
     */
    override fun c() {
        d()
    }

    // Stops the animation, hides the drawable and drops the callback.
    override fun d() {
        (drawable as? Animatable)?.let { a ->
            a.stop()
        }
        drawable.setVisible(false, false)
        drawable.callback = null
    }

    override fun e(colorFilter: t_2?) {
        // A null filter clears any filter already on the drawable.
        drawable.colorFilter = colorFilter?.a;
    }

    override fun f(layoutDirection: j3.m) {
        // Ordinal 0 becomes 0 and ordinal 1 becomes 1, matching View.LAYOUT_DIRECTION_LTR and RTL,
        // and any other ordinal throws.
        drawable.setLayoutDirection(
            when (layoutDirection.ordinal) {
                0 -> {
                    0
                }
                1 -> {
                    1
                }
                else -> throw aa.e_2(13)
            }
        )
    }

    /**
     * Returns the packed size recorded at construction, not the last draw size.
     */
    override fun h(): Long {
        return (sizeState.value as e_2).a
    }

    // Draws the drawable scaled to the current draw size.
    override fun i(params: j0_2) {
        val scope: u1.b_2 = params.a
        val canvas: q_2 = scope.b.q()
        (layoutDirectionState.value as Number).toInt()
        val width: Int = kn.a_2.I(e_2.d(scope.c()))
        val height: Int = kn.a_2.I(e_2.b(scope.c()))
        // Draw size is converted to whole pixels before being used as bounds.
        drawable.setBounds(
            0, 0, width, height
        )
        // try/finally guarantees `g()` pairs with `p()` even when the draw throws.
        try {
            canvas.p()
            drawable.draw(s1.c_2.a(canvas))
        } finally {
            canvas.g()
        }
    }
}
