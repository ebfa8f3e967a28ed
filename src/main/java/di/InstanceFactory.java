/*
 * Hands back the one object it was given on every get. The of method rejects null, but the public
 * constructor stores whatever it receives.
 */
package di;

@SuppressWarnings("unchecked")
public final class InstanceFactory<T> implements Factory<T> {

    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static <T> InstanceFactory<T> of(T instance) {
        if (instance == null) throw new NullPointerException("instance cannot be null");
        return new InstanceFactory<>(instance);
    }

    @Override
    public T get() {
        return instance;
    }
}
