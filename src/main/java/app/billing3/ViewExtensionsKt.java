/*
 * Small helpers for views and contexts: visibility changes, a horizontal gradient on text, a
 * connectivity check with a guarded-callback form, and the no-internet toast.
 */
package app.billing3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.StringResources;

/**
 * View and context helper extensions: visibility, gradient text,
 * connectivity checks and the no-internet toast.
 */
public abstract class ViewExtensionsKt {
    public static final void applyHorizontalGradientText(
            TextView v, int startColor, int endColor) {
        // Each helper calls getClass on its argument, which throws a NullPointerException right
        // away for null input.
        v.getClass();

        DeferredViewAction consumer =
                new DeferredViewAction(startColor, endColor, 0, v);

        // A measured view gets the gradient at once; otherwise the action is posted to the view's
        // queue, wrapped in DeferredCall.
        if (v.getWidth() > 0) {
            consumer.invoke();
        } else {
            // Wait for layout so the gradient can span the measured width.
            v.post(new DeferredCall(consumer, 6));
        }
    }

    public static final void gone(View v) {
        v.getClass();

        v.setVisibility(View.GONE);
    }

    public static final void invisible(View v) {
        v.getClass();

        v.setVisibility(View.INVISIBLE);
    }

    /**
     * The block runs only when isOnline(Context) returns true; when offline it is silently
     * skipped, and no toast is shown.
     */
    public static final void isOnline(Context v, kotlin.jvm.functions.Function0 block) {
        v.getClass();
        block.getClass();

        if (isOnline(v)) {
            block.invoke();
        }
    }

    public static final void show(View v) {
        v.getClass();

        v.setVisibility(View.VISIBLE);
    }

    public static final void showNoInternetToast(Context v) {
        v.getClass();

        Toast.makeText(
                        v,
                        v.getString(StringResources.iap_no_internet),
                        0)
                .show();
    }

    public static final boolean isOnline(Context v) {
        v.getClass();

        // The lookup uses the system service name "connectivity"; getClass then throws a
        // NullPointerException if no service is returned.
        Object nacm = v.getSystemService(Context.CONNECTIVITY_SERVICE);
        nacm.getClass();

        ConnectivityManager cm = (ConnectivityManager) nacm;

        // With no active network, or no capabilities for it, the answer is false.
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        if (capabilities == null) {
            return false;
        }
        // Online means at least one of the five listed transports and both listed capabilities; a
        // network with a transport but missing either capability counts as offline.
        return (capabilities.hasTransport(1)
                        || capabilities.hasTransport(0)
                        || capabilities.hasTransport(3)
                        || capabilities.hasTransport(2)
                        || capabilities.hasTransport(4))
                && capabilities.hasCapability(12)
                && capabilities.hasCapability(16);
    }
}
