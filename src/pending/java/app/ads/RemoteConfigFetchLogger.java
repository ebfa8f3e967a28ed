/*
 * Coroutine body that logs the outcome of a remote config fetch and passes a boolean to an
 * optional callback. It follows the same create-then-invoke pattern as RemoteConfigFailureLogger.
 */
package app.ads;

import android.util.Log;

import bd.l_2;
import bd.p_2;

import com.bumptech.glide.d_2;

import ld.c0_2;
import oc.v_2;
import coroutines.e_2;
import app.coroutine.h_2;

public final class RemoteConfigFetchLogger extends h_2 implements p_2 {
    public final Boolean $fetchResult;
    public final l_2 $callback;

    public RemoteConfigFetchLogger(Boolean bool, l_2 function1, e_2 continuation) {
        super(2, continuation);
        this.$fetchResult = bool;
        this.$callback = function1;
    }

    @Override
    public final e_2 create(Object obj, e_2 continuation) {
        return new RemoteConfigFetchLogger(this.$fetchResult, this.$callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RemoteConfigFetchLogger) create((c0_2) coroutineScope, (e_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d_2.y0(obj);
        Boolean bool = this.$fetchResult;
        v_2 unit = v_2.a;
        // Only null counts as a timeout, and any non-null value takes the success path below. For
        // example, a fetchResult of Boolean.FALSE still logs "Firebase fetch successful" and
        // passes TRUE to the callback.
        if (bool == null) {
            Log.e("initRemoteConfing", "Firebase fetch timeout");
            l_2 function1 = this.$callback;
            if (function1 != null) {
                function1.invoke(Boolean.FALSE);
                return unit;
            }
            // Without a callback, both branches return null instead of the unit value.
            return null;
        }
        Log.e("initRemoteConfing", "Firebase fetch successful");
        l_2 function12 = this.$callback;
        if (function12 != null) {
            function12.invoke(Boolean.TRUE);
            return unit;
        }
        return null;
    }
}
