package app.billing3

/**
 * A [StringRes] message with optional `%1$s`, `%2$d`, … arguments.
 */
public data class StringResource(
    val id: Int,
    val args: List<Any> = emptyList(),
) : PaywallText
