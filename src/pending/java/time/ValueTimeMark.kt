/*
 * Holds a point in time as a raw Long reading and orders two marks by the sign of the duration
 * between them. Readings of Long.MAX_VALUE or Long.MIN_VALUE are treated apart: the comparison and
 * elapsedSince use d_2.A for them instead of the subtraction through d_2.L. Equality and hashing
 * use the raw reading alone.
 */
package time

import com.bumptech.glide.d_2

/**
 * Represents a mark in time measured from some point by an underlying [reading].
 */
internal class ValueTimeMark(private val reading: Long) : ComparableTimeMark, Comparable<ValueTimeMark> {

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        val unit = DurationUnit.NANOSECONDS
        // A reading of Long.MAX_VALUE or Long.MIN_VALUE stands for an infinite mark.
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            // Two equal infinite readings compare as equal instead of being passed to d_2.A.
            if (reading == otherReading) Duration.ZERO else -d_2.A(otherReading)
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            d_2.A(reading)
        } else {
            d_2.L(reading, otherReading, unit)
        }
        // Only the sign of the difference is used.
        return difference.compareTo(Duration.ZERO)
    }

    override fun equals(other: Any?): Boolean =
        other is ValueTimeMark && reading == other.reading

    override fun hashCode(): Int =
        reading.hashCode()

    override fun toString(): String =
        "ValueTimeMark(reading=$reading)"

    companion object {
        /** Time elapsed from [reading] until now; infinite readings give an infinite duration of the opposite sign. */
        @JvmStatic
        fun elapsedSince(reading: Long): Duration {
            // The current reading comes from MonotonicTimeBase.elapsedNanos, so the reading passed
            // in should come from the same source.
            val now = MonotonicTimeBase.elapsedNanos()
            val unit = DurationUnit.NANOSECONDS
            // An infinite reading returns the negated d_2.A result instead of subtracting from
            // now.
            if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
                return -d_2.A(reading)
            }
            return d_2.L(now, reading, unit)
        }
    }
}
