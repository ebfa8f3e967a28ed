/*
 * Exception handler element that acts only on Android API 26 and 27, where it looks up Thread's
 * static getUncaughtExceptionPreHandler by reflection and hands the exception to the handler it
 * returns. The lookup runs once and its result, the Method or null, is cached in _preHandler, with
 * the object itself as the not-yet-looked-up marker. On other API levels it does nothing.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the pre-handler lookup ran, then the found method or null
    private volatile Object _preHandler = this;

    /**
     * Passes ExceptionHandlerKey.Key to ContextElement as this element's key.
     */
    public ThreadExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    // On API 26-27 forwards the exception to the thread's uncaught-exception pre-handler
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Object obj = this._preHandler;
                Method preHandler;
                if (obj != this) {
                    preHandler = (Method) obj;
                } else {
                    try {
                        preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        // Only a public static method is kept, because it is invoked with a null
                        // receiver below; anything else caches null and turns forwarding off for
                        // good.
                        if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers())) {
                            preHandler = null;
                        }
                    } catch (Throwable th) {
                        preHandler = null;
                    }
                    this._preHandler = preHandler;
                }
                Object invoke = preHandler != null ? preHandler.invoke((Object) null, new Object[0]) : null;
                // Any returned value that is not an UncaughtExceptionHandler, including null, is
                // ignored.
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                        invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            // Whatever the reflective calls or the pre-handler throw is rethrown as is, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
