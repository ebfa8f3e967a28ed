/*
 * Coroutine body that reports a failed remote config fetch. create copies the captured error and
 * callback into a fresh instance, and invoke runs that instance with the unit value. invokeSuspend
 * logs the error message and then passes FALSE to the callback.
 */
package app.ads;

import bd.l_2;
import bd.p_2;
import com.bumptech.glide.d_2;
import ld.c0_2;
import oc.v_2;
import coroutines.e_2;
import app.coroutine.h_2;
import utils.ListUtils;

public final class RemoteConfigFailureLogger extends h_2 implements p_2 {
    public final Exception $error;
    public final l_2 $callback;

    public RemoteConfigFailureLogger(Exception exc, l_2 function1, e_2 continuation) {
        super(2, continuation);
        this.$error = exc;
        this.$callback = function1;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new RemoteConfigFailureLogger(this.$error, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoteConfigFailureLogger) create((c0_2) coroutineScope, (e_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.y0(obj);
        ListUtils.logError("Firebase fetch failed: ", this.$error.getMessage(), "initRemoteConfing");
        l_2 function1 = this.$callback;
        // When there is no callback the method returns null instead of the unit value.
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
            return v_2.a;
        }
        return null;
    }
}
