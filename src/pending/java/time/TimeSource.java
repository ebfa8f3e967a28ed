/*
 * A contract for clocks that hand out a time mark for the current moment.
 */
package time;

public interface TimeSource {
    ValueTimeMark markNow();
}
