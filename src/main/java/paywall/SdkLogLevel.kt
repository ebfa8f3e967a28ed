/*
 * How much the IAP SDK logs; any level but NONE plants a debug log tree at build().
 */
package paywall

enum class SdkLogLevel {
    NONE,
    ERROR,
}
