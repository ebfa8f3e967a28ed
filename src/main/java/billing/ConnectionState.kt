/*
 * The Play connection's state as BillingManager keeps it (connectionState): startConnection moves
 * it from DISCONNECTED to CONNECTING, and the setup result to CONNECTED or back.
 */
package billing

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}
