/*
 * Pairs a config key name with its priority level and default string.
 */
package app.remoteconfig

data class KeyDeclaration(
    val name: String,
    val tier: PriorityLevel,
    val default: String,
)
