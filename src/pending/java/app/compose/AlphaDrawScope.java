/*
 * Draw-time block that reads the current value of $alphaAnim and passes values derived from it to
 * two setters on the s1.p0_2 scope it receives.
 */
package app.compose;

public final class AlphaDrawScope implements kotlin.jvm.functions.Function1 {
    public final b0.e_2 $alphaAnim;
    public final float $strokeWidthPx;

    public AlphaDrawScope(final b0.e_2 $alphaAnim, final float $strokeWidthPx) {
        this.$alphaAnim = $alphaAnim;
        this.$strokeWidthPx = $strokeWidthPx;
    }

    @Override
    public final Object invoke(Object p1) {
        final s1.a0_2 layerScope = (s1.a0_2) p1;
        layerScope.getClass();
        final b0.e_2 alphaAnim = this.$alphaAnim;
        final float alpha = ((Number) alphaAnim.d()).floatValue();
        final s1.p0_2 $this$drawBehind = (s1.p0_2) layerScope;
        $this$drawBehind.a(alpha);
        // The second value is (1 - value) * $strokeWidthPx. For example, value 0.25 with 48 gives
        // 36, and value 1 gives 0.
        $this$drawBehind.K((1f - ((Number) alphaAnim.d()).floatValue()) * $strokeWidthPx);
        return kotlin.Unit.INSTANCE;
    }
}
