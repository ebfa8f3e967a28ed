/*
 * Text of a paywall slide: remote text from the config or a local string resource.
 */
package app.premium

sealed interface LocalizedText
