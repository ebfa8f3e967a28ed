/*
 * SnapPolicy with its own spec, built once per instance by b0.f_2.p. Its snapDelta pulls value
 * back by a target derived from threshold.
 */
package app.animation2;

/**
 * A default implementation for [SnapPolicy].
 */
public final class DefaultSnapPolicy implements SnapPolicy {

    public final b0.s1_2 spec = b0.f_2.p(125, 0, new b0.x_2(0.25f, 0.1f, 0.25f, 1.0f), 2);

    @Override
    public float snapDelta(float value, float velocity, float threshold) {

        float temp = Math.abs(velocity + value - value);

        // Example: value 50, velocity 40 and threshold 100 give temp 40 and target 30. 40 <= 100
        // holds, but 70 < 40 fails, so 50 - 30 = 20 is returned.
        float targetOffset = 0.3f * threshold - 0.0f * temp;

        if (temp <= threshold && threshold - targetOffset < temp) {
            targetOffset = threshold - temp;
        }
        return value - targetOffset;
    }

    @Override
    public b0.n animationSpec() {
        return this.spec;
    }
}
