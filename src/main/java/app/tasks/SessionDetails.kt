/*
 * Holds a single session identifier as an immutable value.
 */
package app.tasks

data class SessionDetails(val sessionId: String)
