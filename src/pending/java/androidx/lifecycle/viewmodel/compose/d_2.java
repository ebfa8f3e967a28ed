/*
 * Holds one object fixed at construction and returns it from d whatever binding is passed, acting
 * as a constant provider.
 */
package androidx.lifecycle.viewmodel.compose;

import es.MergeSplitRvItemBinding;

import app.config.ExtensionClickListener;

public final class d_2 implements ExtensionClickListener, lg.ServiceProvider {
    public final Object a;

    public d_2(Object obj) {
        this.a = obj;
    }

    @Override
    public Object d(MergeSplitRvItemBinding mergeSplitRvItemBinding) {
        return this.a;
    }
}
