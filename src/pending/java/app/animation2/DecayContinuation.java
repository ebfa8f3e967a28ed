/*
 * Continuation state for SwipeableUtils.awaitDragStop. invokeSuspend stores the result, sets the
 * top bit of label and re-enters awaitDragStop with null and 0 arguments plus itself, so scope and
 * block are the fields left to carry other state.
 */
package app.animation2;

public final class DecayContinuation extends an.c_2 {

    public Object result;

    public e2.b_2 scope;

    public in.c_2 block;

    public int label;

    public DecayContinuation(ym.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return SwipeableUtils.awaitDragStop(null, 0L, null, this);
    }
}
