/*
 * How a floating-timer (SolviTia) flow ended, as its callers read it.
 */
package app.paywall6

enum class SolviTiaResult { Purchased, Consumed, Dismissed }
