/*
 * Lazy value computed by the stored initializer and published into b by compare-and-set, with
 * UninitializedValue.instance meaning "not yet set".
 */
package app.coroutines;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {

    public volatile in.a_2 initializer;

    // Keeps the name "b": UPDATER looks this field up by name.
    public volatile Object b;

    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");

    @Override
    public Object getValue() {
        Object valueObj = b;

        if (valueObj != UninitializedValue.instance) {
            return valueObj;
        }

        in.a_2 initFunction = initializer;
        if (initFunction != null) {
            // Several threads may run the initializer at once; only the first compare-and-set
            // wins, and the others drop their result and return the winner's.
            Object newValue = initFunction.invoke();
            while (true) {
                if (!UPDATER.compareAndSet(this, UninitializedValue.instance, newValue)) {
                    if (UPDATER.get(this) != UninitializedValue.instance) {
                        break;
                    }
                } else {
                    // Dropping the initializer after a win lets it be collected, and later callers
                    // skip straight to returning b.
                    initializer = null;
                    break;
                }
            }
        }
        return b;
    }

    public String toString() {
        // Reads b directly, so printing never triggers initialization.
        if (b != UninitializedValue.instance) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
