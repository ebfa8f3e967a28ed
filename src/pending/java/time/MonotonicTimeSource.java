/*
 * A singleton time source whose marks hold nanoseconds elapsed since the monotonic base's start
 * time. Readings are unaffected by wall-clock changes.
 */
package time;

public final class MonotonicTimeSource implements TimeSource {

    public static final MonotonicTimeSource instance = new MonotonicTimeSource();

    @Override
    public final ValueTimeMark markNow() {
        return new ValueTimeMark(MonotonicTimeBase.elapsedNanos());
    }

    @Override
    public final String toString() {
        // Touches the base class so its start time is initialized.
        int initToken = MonotonicTimeBase.INIT_TOKEN;
        return "TimeSource(System.nanoTime())";
    }
}
