/*
 * Wraps an Android Resources instance in a final field that is set once at construction.
 */
package app.compose;

import android.content.res.Resources;

public final class ResourcesHolder {
    public final Resources resources;

    public ResourcesHolder(Resources resources) {
        this.resources = resources;
    }
}
