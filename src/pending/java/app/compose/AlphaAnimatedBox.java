/*
 * Extends a modifier with a draw block driven by an animated value that starts at 0. invoke keeps
 * three cached objects on the composer in a fixed order: the b0.e_2 animation, a PageSnapCoroutine
 * effect and an AlphaDrawScope. Each is rebuilt only when composer.M() returns the z0.m.a marker
 * or when one of its inputs has changed.
 */
package app.compose;

import pager.PageSnapCoroutine;

public final class AlphaAnimatedBox implements kotlin.jvm.functions.Function3 {
    public final int $style;

    public AlphaAnimatedBox(final int $style) {
        this.$style = $style;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return this.invoke((l1.t_2) p1, (z0.n) p2, (Integer) p3);
    }

    public final l1.t_2 invoke(l1.t_2 $this$AlphaAnimatedBox, z0.n $composer, Integer $changed) {
        $changed.getClass();
        $this$AlphaAnimatedBox.getClass();
        final z0.s_2 composer = (z0.s_2) $composer;
        composer.Y(-696284824);
        Object cachedAnim = composer.M();
        final z0.v0_2 empty = z0.m.a;
        if (cachedAnim == empty) {
            cachedAnim = b0.f_2.a(0.0F);
            composer.j0(cachedAnim);
        }
        final b0.e_2 alphaAnim = (b0.e_2) cachedAnim;
        final float verticalArchPx = ((j3.c_2) composer.j(l2.m1_2.h)).f0(24.0F);
        final boolean animChanged = composer.h(alphaAnim);
        final int style = this.$style;
        // The effect is recreated when the animation object or $style differ from the last call,
        // so a changed style yields a new PageSnapCoroutine, which is then passed to z0.z_2.f.
        final boolean effectInvalid = animChanged | composer.d(style);
        Object effect = composer.M();
        if (effectInvalid || effect == empty) {
            effect = new PageSnapCoroutine(alphaAnim, style, null, 2);
            composer.j0(effect);
        }
        z0.z_2.f((kotlin.jvm.functions.Function2) effect, kotlin.Unit.INSTANCE, composer);
        final boolean drawInvalid = composer.h(alphaAnim) | composer.c(verticalArchPx);
        Object drawBlock = composer.M();
        if (drawInvalid || drawBlock == empty) {
            drawBlock = new AlphaDrawScope(alphaAnim, verticalArchPx);
            composer.j0(drawBlock);
        }
        final l1.t_2 result = androidx.compose.ui.graphics.a_2.a($this$AlphaAnimatedBox, (kotlin.jvm.functions.Function1) drawBlock);
        // Every path reaches this call after composer.Y at the start, which keeps the two calls
        // paired.
        composer.q(false);
        return result;
    }
}
