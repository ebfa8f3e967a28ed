/*
 * Sets the container's window-insets listener: the system-bar insets (mask 519) become its left,
 * right and bottom padding, top stays 0 (kind 11 of the merged hub b_2, which can't be built here).
 * A null container throws NullPointerException at the getClass check first.
 */
package paywall;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

/**
 * Installs the window-insets listener on the standalone paywall host container.
 */
public abstract class PaywallInsetsKt {

    public static final void applySelveLinContainerInsets(@NonNull View container) {
        container.getClass();
        OnApplyWindowInsetsListener insetsListener = (view, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(519);
            view.setPadding(insets.left, 0, insets.right, insets.bottom);
            return windowInsetsCompat;
        };
        ViewCompat.setOnApplyWindowInsetsListener(container, insetsListener);
    }
}
