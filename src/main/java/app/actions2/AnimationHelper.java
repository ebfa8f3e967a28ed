/*
 * Shared singleton of FontResolver through a subclass that adds no members.
 */
package app.actions2;

import resolver.FontResolver;

public final class AnimationHelper extends FontResolver {
    public static final AnimationHelper INSTANCE = new AnimationHelper();
}
