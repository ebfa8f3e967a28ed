/*
 * Continuation state for AdsLogger.settle. invokeSuspend stores the result, sets the top bit of
 * label and calls settle(owner, null, this), leaving cache, holder and request as the fields for
 * any other saved values.
 */
package app.animation2;

public final class SettleContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public final AdsLogger owner;

    public ImageCache cache;

    public int label;

    public AdsLogger holder;

    public g0.b_2 request;

    public SettleContinuation(AdsLogger owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        this.label |= 0x80000000;

        return AdsLogger.settle(owner, null, this);
    }
}
