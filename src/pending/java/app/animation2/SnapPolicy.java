/*
 * Interface whose two default methods both read the SpringDefaults singleton. snapDelta derives a
 * result from offset, velocity and snapValue, and animationSpec returns the shared DEFAULT_OFFSET.
 */
package app.animation2;

/**
 * A policy for snapping.
 */
public interface SnapPolicy {

    /** The default [SpringDefaults]. */
    public static final SpringDefaults DEFAULTS = SpringDefaults.INSTANCE;

    /**
     * Returns 0 when [offset, offset + velocity] already lies on the side of [snapValue] given by the sign of
     * [offset]; otherwise the smaller in magnitude of [offset] and the overshoot past [snapValue].
     */
    default float snapDelta(float offset, float velocity, float snapValue) {
        SpringDefaults animate = SnapPolicy.DEFAULTS;
        animate.getClass();
        float temp =  offset + velocity;

        if (offset >= 0.0f && temp <= snapValue) return 0.0f;
        if (offset < 0.0f && temp > snapValue) return 0.0f;

        // Example: offset 10, velocity 5 and snapValue 12 give temp 15 and an overshoot of 3.
        // Since |10| is not below 3, the method returns 3. With snapValue 20, temp 15 <= 20
        // returns 0 earlier.
        float delta = Math.abs(offset);

        float temp7 = temp - snapValue;

        if (delta < Math.abs(temp7)) {
            return offset;
        }
        return temp7;
    }

    /** The animation spec used for the snap. */
    default b0.n animationSpec() {
        SpringDefaults animate = SnapPolicy.DEFAULTS;
        animate.getClass();
        return SpringDefaults.DEFAULT_OFFSET;
    }
}
