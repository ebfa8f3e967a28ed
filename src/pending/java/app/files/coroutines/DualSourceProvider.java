/*
 * Factory whose fixed kind picks the product. Kind 0 builds a ChromeParts from two ConfigSource
 * values, and any other kind builds a DefaultProductResolver from an AnnotationEvent and a
 * ZoomListener; a provider value of the wrong type throws ClassCastException.
 */
package app.files.coroutines;

import products.AnnotationEvent;
import products.DefaultProductResolver;
import products.ZoomListener;

public final class DualSourceProvider implements di.Factory {
    public final int kind;
    public final di.Provider2 first;
    public final di.Provider2 second;

    public DualSourceProvider(di.Provider2 first, di.Provider2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Both providers are read on every get(), first then second, so each call
                // constructs a new ChromeParts over whatever they return.
                Object firstSource = this.first.get();
                Object secondSource = this.second.get();
                return new ChromeParts((ConfigSource) firstSource, (ConfigSource) secondSource);
            default:
                return new DefaultProductResolver(
                        (AnnotationEvent) this.first.get(),
                        (ZoomListener) this.second.get());
        }
    }
}
