/*
 * Stores a signed time length in one Long, keeping small values in nanoseconds and large ones in
 * milliseconds, with two reserved values for positive and negative infinity. Addition keeps the
 * nanosecond form while the sum stays in range and otherwise moves to milliseconds. Comparison,
 * the unit conversions and toString all read the low unit bit first, then work on the value
 * shifted right by one. Infinite values are checked before any arithmetic and map to the
 * infinities or Long extremes.
 */
package time

import app.billing2.BlockingQuery
import com.bumptech.glide.c_2
import rn.StringUtils

/**
 * A length of time stored in a single [Long].
 *
 * The value is shifted left by one bit; the lowest bit tells whether it counts
 * nanoseconds (0) or milliseconds (1). [INFINITE] and [NEG_INFINITE] mark the infinite values.
 */
@JvmInline
value class Duration(private val rawValue: Long) : Comparable<Duration> {

    companion object {
        /** Represents a duration of zero length. */
        val ZERO: Duration = Duration(0L)

        /** Represents an infinitely long duration. */
        val INFINITE: Duration = BlockingQuery.durationOfMillis(4611686018427387903L)

        /** Represents an infinitely long negative duration. */
        val NEG_INFINITE: Duration = BlockingQuery.durationOfMillis(-4611686018427387903L)
    }

    /** Adds a nanosecond value to a millisecond value, falling back to milliseconds when nanoseconds would overflow. */
    fun addMixed(thisMillis: Long, otherNanos: Long): Duration {
        // Example: thisMillis 5 and otherNanos 2,500,000 give otherMillis 2 and resultMillis 7;
        // that is inside the range, so the result is 7,000,000 + 500,000 = 7,500,000 ns.
        val nanosInMillis = 1000000L
        val otherMillis = otherNanos / nanosInMillis
        val resultMillis = thisMillis + otherMillis
        if (-4611686018426L <= resultMillis && resultMillis < 4611686018427L) {
            return BlockingQuery.durationOfNanos(resultMillis * nanosInMillis + (otherNanos - otherMillis * nanosInMillis))
        }
        // Outside the range only the whole milliseconds are kept: the sub-millisecond remainder of
        // otherNanos is dropped and resultMillis goes through c_2.o with the two infinity bounds.
        return BlockingQuery.durationOfMillis(c_2.o(resultMillis, -4611686018427387903L, 4611686018427387903L))
    }

    /** Appends [whole], the significant digits of [fractional] padded to [fractionalSize], and [unit]. */
    fun appendFractional(
        builder: StringBuilder,
        whole: Int,
        fractional: Int,
        fractionalSize: Int,
        unit: String,
        isoZeroes: Boolean
    ) {
        builder.append(whole)
        if (fractional != 0) {
            builder.append('.')
            val fracString = StringUtils.padStart(fractionalSize, fractional.toString())
            // Counts digits up to and including the last non-zero one, so trailing zeros are cut.
            val nonZeroDigits = fracString.indexOfLast { it != '0' } + 1
            // Example: fractional 500000 with size 6 gives "500000" and one significant digit, so
            // "5" is appended and 1 ms + 500000 ns prints as "1.5ms".
            if (!isoZeroes && nonZeroDigits < 3) {
                builder.append(fracString, 0, nonZeroDigits)
            } else {
                // Round the digit count up to a multiple of three.
                builder.append(fracString, 0, (nonZeroDigits + 2) / 3 * 3)
            }
        }
        builder.append(unit)
    }

    /**
     * XOR of the raw values is non-negative when both have the same sign, and its low bit is 1
     * when the units differ.
     */
    override fun compareTo(other: Duration): Int {
        val signs = rawValue xor other.rawValue
        if (signs >= 0L && (signs.toInt() and 1) != 0) {
            // Same sign but different storage units: the unit bit decides the order.
            val unitDifference = (rawValue.toInt() and 1) - (other.rawValue.toInt() and 1)
            if (rawValue < 0L) {
                return -unitDifference
            }
            return unitDifference
        }
        // With equal units the shifted encoding keeps numeric order, and with different signs the
        // sign bit alone decides.
        return rawValue.compareTo(other.rawValue)
    }

    /**
     * A finite millisecond value is returned by shifting alone; nanosecond and infinite values go
     * through toLong, which gives Long.MAX_VALUE or Long.MIN_VALUE for the infinities.
     */
    val inWholeMilliseconds: Long
        get() = if ((rawValue.toInt() and 1) == 1 && !isInfinite()) rawValue shr 1 else toLong(DurationUnit.MILLISECONDS)

    /** The nanoseconds part below one second; 0 for infinite values. */
    val nanosecondsComponent: Int
        get() {
            if (isInfinite()) {
                return 0
            }
            // Example: a millisecond value of 1500 gives 500 * 1,000,000 = 500,000,000; Kotlin's %
            // keeps the sign, so negative durations give a negative component.
            return (if ((rawValue.toInt() and 1) == 1) (rawValue shr 1) % 1000 * 1000000 else (rawValue shr 1) % 1000000000).toInt()
        }

    fun isInfinite(): Boolean = rawValue == INFINITE.rawValue || rawValue == NEG_INFINITE.rawValue

    operator fun plus(other: Duration): Duration {
        if (isInfinite()) {
            // An infinity plus a finite value, or plus an infinity of the same sign, returns the
            // infinity unchanged.
            if (other.isInfinite() && (other.rawValue xor rawValue) < 0L) {
                throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
            }
            return this
        }
        if (other.isInfinite()) {
            return other
        }
        val unitBit = rawValue.toInt() and 1
        if (unitBit == (other.rawValue.toInt() and 1)) {
            val sum = (rawValue shr 1) + (other.rawValue shr 1)
            if (unitBit == 0) {
                // A nanosecond sum outside this range is divided down to milliseconds, which
                // truncates toward zero.
                if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                    return BlockingQuery.durationOfNanos(sum)
                }
                return BlockingQuery.durationOfMillis(sum / 1000000)
            }
            return BlockingQuery.durationOfMillisNormalized(sum)
        }
        if (unitBit == 1) {
            // addMixed always takes the millisecond operand first and the nanosecond operand
            // second, whichever side each came from.
            return addMixed(rawValue shr 1, other.rawValue shr 1)
        }
        return addMixed(other.rawValue shr 1, rawValue shr 1)
    }

    fun toDouble(unit: DurationUnit): Double {
        if (rawValue == INFINITE.rawValue) {
            return Double.POSITIVE_INFINITY
        }
        if (rawValue == NEG_INFINITE.rawValue) {
            return Double.NEGATIVE_INFINITY
        }
        return c_2.s(rawValue shr 1, if ((rawValue.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS, unit)
    }

    fun toLong(unit: DurationUnit): Long {
        if (rawValue == INFINITE.rawValue) {
            return Long.MAX_VALUE
        }
        if (rawValue == NEG_INFINITE.rawValue) {
            return Long.MIN_VALUE
        }
        return c_2.t(rawValue shr 1, if ((rawValue.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS, unit)
    }

    /**
     * Negates the magnitude and keeps the unit bit: a millisecond value of 3 (raw 7) becomes raw
     * -6 + 1 = -5, which is -3 ms.
     */
    operator fun unaryMinus(): Duration = Duration(((-(rawValue shr 1)) shl 1) + (rawValue.toInt() and 1))

    override fun toString(): String {
        val raw = rawValue
        if (raw == 0L) return "0s"
        if (raw == INFINITE.rawValue) return "Infinity"
        if (raw == NEG_INFINITE.rawValue) return "-Infinity"
        val isNegative = raw < 0L
        val builder = StringBuilder()
        if (isNegative) {
            builder.append('-')
        }
        // Builds the parts from the magnitude so that every component is non-negative; the sign is
        // only the leading '-'.
        val absolute = if (isNegative) -this else this
        val days = absolute.toLong(DurationUnit.DAYS)
        val hours = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.HOURS) % 24).toInt()
        val minutes = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.MINUTES) % 60).toInt()
        val seconds = if (absolute.isInfinite()) 0 else (absolute.toLong(DurationUnit.SECONDS) % 60).toInt()
        val nanoseconds = absolute.nanosecondsComponent
        val hasDays = days != 0L
        val hasHours = hours != 0
        val hasMinutes = minutes != 0
        val hasSeconds = seconds != 0 || nanoseconds != 0
        var components = 0
        if (hasDays) {
            builder.append(days)
            builder.append('d')
            components = 1
        }
        // Once a larger unit is printed, zero middle units are kept: 1 day and 30 s gives "1d 0h
        // 0m 30s".
        if (hasHours || (hasDays && (hasMinutes || hasSeconds))) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(hours)
            builder.append('h')
        }
        if (hasMinutes || (hasSeconds && (hasHours || hasDays))) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(minutes)
            builder.append('m')
        }
        if (hasSeconds) {
            if (components++ > 0) {
                builder.append(' ')
            }
            if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                // Below one second: use the largest sub-second unit.
                if (nanoseconds >= 1000000) {
                    appendFractional(builder, nanoseconds / 1000000, nanoseconds % 1000000, 6, "ms", false)
                } else if (nanoseconds >= 1000) {
                    appendFractional(builder, nanoseconds / 1000, nanoseconds % 1000, 3, "us", false)
                } else {
                    builder.append(nanoseconds)
                    builder.append("ns")
                }
            } else {
                // Seconds print with a nine-digit fraction: 2 s + 500,000,000 ns gives "2.5s".
                appendFractional(builder, seconds, nanoseconds, 9, "s", false)
            }
        }
        if (isNegative && components > 1) {
            // With more than one part the parts are wrapped after the '-', so the example above
            // becomes "-(1d 0h 0m 30s)".
            builder.insert(1, '(').append(')')
        }
        return builder.toString()
    }
}
