/*
 * Contract for an upsell handler. Callers check whether it is enabled, globally or for a given
 * key, and whether it can load or show in a Context. They then show it with a callback, or try to
 * show it for an activity with a display mode, event and dismiss functions, and can record a key
 * as shown.
 */
package app.billing7;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface UpsellHandler {
    boolean isEnabled();

    boolean isEnabledFor(String str);

    boolean canShow(Context context);

    boolean canLoad(Context context);

    void show(Context context, Function1<? super Boolean, Unit> callback);

    /** Refreshes the entitlements, then calls back with whether the refresh succeeded (= show). */
    default void checkEntitlement(Context context, Function1<? super Boolean, Unit> callback) {
        show(context, callback);
    }

    /**
     * Returns a boolean; the shown code does not say what it means.
     */
    boolean tryShow(
            FragmentActivity activity, 
            String str, 
            PaywallDisplayMode displayMode, 
            Function1<? super PaywallEvent, Unit> onEvent, 
            Function0<?> onDismiss, 
            String str2);

    void markShown(String str);
}
