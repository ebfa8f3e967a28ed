/*
 * How a countdown is shown: hours, minutes and seconds, or minutes and seconds.
 */
package app.billing3

enum class TimerFormat {
    HOUR_MIN_SEC,
    MIN_SEC,
}
