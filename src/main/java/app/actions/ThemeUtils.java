/*
 * Reports whether the context's current resource configuration is in night mode.
 */
package app.actions;

import android.content.Context;

/**
 * Theme utility helpers.
 */
public abstract class ThemeUtils {

    public static final boolean isDarkMode(Context context) {
        // Throws NullPointerException on a null context before any resource lookup.
        context.getClass();
        // Night bits of uiMode: 48 is the mask, 32 means night mode is on.
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

}
