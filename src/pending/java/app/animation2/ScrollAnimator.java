/*
 * Animator contract whose canDrag and canFling default to true, so an implementer only has to
 * supply animate, isActive and scaleDelta.
 */
package app.animation2;

public interface ScrollAnimator {

    /** Defaults to true. */
    default boolean canDrag() {
        return true;
    }

    /** Defaults to true. */
    default boolean canFling() {
        return true;
    }

    Object animate(c0.c1_2 delta, kotlin.jvm.functions.Function2 frameTimeNanos, kotlin.coroutines.Continuation scope);

    boolean isActive();

    float scaleDelta(float delta);
}
