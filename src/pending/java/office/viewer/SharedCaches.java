/*
 * Holds two static singletons shared across the process: an untyped HashMap and a CallbackAdapter
 * created with POOL_SIZE, which is 3.
 */
package office.viewer;

import app.callback.CallbackAdapter;
import java.util.HashMap;

/** Process-wide caches shared by the viewers. */
public abstract class SharedCaches {

    private static final int POOL_SIZE = 3;

    public static final HashMap pageCache = new HashMap<>();

    public static final CallbackAdapter CallbackAdapter = new CallbackAdapter(POOL_SIZE);
}
