/*
 * Which parts of the config the preflight health check looks at.
 */
package app.paywall6

enum class PreflightScope {
    ALL,
}
