package app.billing3

/** A string value used as-is. */
public data class DynamicString(val value: String) : PaywallText
