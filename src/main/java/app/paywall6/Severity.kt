/*
 * How serious a config health finding is.
 */
package app.paywall6

enum class Severity {
    ERROR,
    WARNING,
}
