/*
 * Abstract holder of a value and a count; increment reads the count, then writes it back plus one
 * in a separate step.
 */
package app.codec;

public abstract class Counter {
    public abstract int getCount();

    public abstract Object getValue();

    public static void increment(Counter counter) {
        counter.setCount(counter.getCount() + 1);
    }

    public abstract void setCount(int count);
}
