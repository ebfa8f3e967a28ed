/*
 * Wraps a stored function as a Predicate. The kind selects which concrete function type the
 * delegate is cast to before it is invoked on the tested object.
 */
package office.viewer;

import app.callbacks2.ActionHandler;
import app.office.PdfCacheFunction;
import functions.OneArgFunction;
import java.util.function.Predicate;

/** Adapts a one-argument function returning a Boolean to a {@link Predicate}. */
public final class ItemFilter implements Predicate {

    public final int kind;

    public final OneArgFunction delegate;

    public ItemFilter(int kind, OneArgFunction delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean test(Object obj) {
        // Kinds 0 and 1 expect CacheEvictPredicate and PdfCacheFunction, and any other kind
        // expects ActionHandler. A delegate of the wrong type throws ClassCastException. The
        // delegate must return a non-null Boolean, because the result is unboxed.
        switch (this.kind) {
            case 0:
                return (Boolean) ((CacheEvictPredicate) this.delegate).invoke(obj);
            case 1:
                return (Boolean) ((PdfCacheFunction) this.delegate).invoke(obj);
            default:
                return (Boolean) ((ActionHandler) this.delegate).invoke(obj);
        }
    }
}
