/*
 * Singleton that holds one string, null until setCurrent is called. Because the field is volatile,
 * a write on one thread is visible to readers on other threads.
 */
package app.paywall6;

public final class CurrentValueHolder {
    private CurrentValueHolder() {}
    public static final CurrentValueHolder INSTANCE = new CurrentValueHolder();

    public static volatile String current = null;

    public static final String getCurrent() {
        return current;
    }

    public static final void setCurrent(String s) {
        current = s;
    }
}
