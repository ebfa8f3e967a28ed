/*
 * Turns a target time and an attempt number into a retry delay, using a clock and a per-key table
 * of delay bounds; equals and hashCode cover both fields.
 */
package app.dispatch2;

import app.time.Clock;
import rd.d_2;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * The key must be in values, because its bounds are dereferenced without a check. For example,
     * with delta 1000 and attempt 3 the factor is ln 10000 / ln 2000 ≈ 1.21, so 9 × 1000 × 1.21 ≈
     * 10905, which is then raised to minDelay and capped at maxDelay. On attempt 1 the log term is
     * ln 0, the factor falls to 1 and the delay is just delta.
     */
    public final long computeDelay(d_2 key, long timestamp, int attempt) {
        long minDelay = timestamp - this.clock.getTime();
        DelayBounds delayBounds = (DelayBounds) this.values.get(key);
        long delta = delayBounds.delta;
        // Exponential backoff, bounded below by minDelay and above by the configured maximum.
        double max = Math.max(1.0d, Math.log(10000.0d) / Math.log((delta > 1 ? delta : 2L) * ((long) (attempt - 1))));
        return Math.min(Math.max((long) (Math.pow(3.0d, attempt - 1) * delta * max), minDelay), delayBounds.maxDelay);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfig)) {
            return false;
        }
        SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
        return this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values);
    }

    @Override
    public int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
