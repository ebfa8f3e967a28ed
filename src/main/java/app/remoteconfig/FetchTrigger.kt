/*
 * Why a remote config fetch was asked for.
 */
package app.remoteconfig

enum class FetchTrigger {
    SESSION_START,
    MANUAL,
}
