/*
 * How much a remote-config key matters to the first fetch.
 */
package app.remoteconfig

enum class PriorityLevel {
    NON_CRITICAL,
}
