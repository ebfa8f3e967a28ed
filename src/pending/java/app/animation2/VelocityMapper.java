/*
 * Maps one float step through a scroll pipeline. The value becomes an oriented offset on the owner
 * FontFileInfo and is consumed by the holder's FontFileInfo as a source-2 scroll. Whatever comes
 * back is turned into a float again on the owner.
 */
package app.animation2;

public final class VelocityMapper implements OffsetMapper {

    public final FontFileInfo owner;

    public final StateHolder holder;

    public VelocityMapper(FontFileInfo owner, StateHolder holder) {
        this.owner = owner;

        this.holder = holder;
    }

    @Override
    public final float toOffset(float value) {
        FontFileInfo builder = this.owner;

        long scrollDelta = builder.orientDelta(builder.floatToOffset(value));

        FontFileInfo builder2 = this.holder.owner;

        // scrollSource is set before either branch, so both the interceptor and dispatchScroll
        // receive 2.
        builder2.scrollSource = 2;

        c0.j1_2 timeline = builder2.scrollInterceptor;
        // Route through the interceptor only when one is set and the animator allows drag or fling.
        if (timeline != null && (builder2.animator.canFling() || builder2.animator.canDrag())) {
            scrollDelta = timeline.e(scrollDelta, builder2.scrollSource, builder2.scrollAction);
        } else {
            scrollDelta = FontFileInfo.dispatchScroll(builder2, builder2.scrollScope, scrollDelta, 2);
        }

        return builder.offsetToFloat(builder.orientResult(scrollDelta));
    }
}
