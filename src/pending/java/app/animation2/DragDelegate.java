/*
 * DragSource that wraps each dragBy call in a Painter carrying the pixel amount, this delegate and
 * the mapper. It runs that Painter through un.b0_2.L with a context fixed at construction.
 */
package app.animation2;

public final class DragDelegate implements DragSource {

    public b0.z_2 state;

    public final TextBlockInfo context;

    public DragDelegate(b0.z_2 state) {
        this.state = state;

        this.context = androidx.compose.foundation.gestures.a_2.b;
    }

    @Override
    public final Object dragBy(VelocityMapper velocityMapper, float pixels, kotlin.coroutines.Continuation continuation) {
        Painter continuation2 = new Painter(pixels, this, velocityMapper, null);

        return un.b0_2.L(context, continuation2, continuation);
    }
}
