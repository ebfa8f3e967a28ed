/*
 * A source of remote config JSON, answered within timeoutMs or null.
 */
package remote

interface RemoteJsonSource {
    suspend fun fetch(timeoutMs: Long): Any?
}
