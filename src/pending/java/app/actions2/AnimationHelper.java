/*
 * Shared singleton of AppPrefs through a subclass that adds no members.
 */
package app.actions2;

import prefs.AppPrefs;

public final class AnimationHelper extends AppPrefs {
    public static final AnimationHelper INSTANCE = new AnimationHelper();
}
