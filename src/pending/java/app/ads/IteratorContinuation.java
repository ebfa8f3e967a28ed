/*
 * Resumption state for AdUtils.flushPendingAds. Each resume stores the incoming result, sets the
 * top bit of label and calls flushPendingAds again with this same object.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public int label;

    protected IteratorContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdUtils.flushPendingAds(this);
    }
}
