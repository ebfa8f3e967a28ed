/*
 * Sets a new b_2 instance, built with argument 11, as the container's window-insets listener
 * through ViewCompatCompat. A null container throws NullPointerException at the getClass check
 * first.
 */
package paywall;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.viewmodel.compose.b_2;

import java.util.WeakHashMap;

import viewcompat.ViewCompatCompat;
import viewcompat.ViewCompatHelper;

/**
 * Installs the window-insets listener on the standalone paywall host container.
 */
public abstract class PaywallInsetsKt {

    public static final void applySelveLinContainerInsets(@NonNull View container) {
        container.getClass();
        b_2 insetsListener = new b_2(11);
        WeakHashMap viewMap = ViewCompatHelper.viewMap;
        ViewCompatCompat.setWindowInsetsListener(container, insetsListener);
    }
}
