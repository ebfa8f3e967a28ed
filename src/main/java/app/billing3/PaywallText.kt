/*
 * Text shown by the SDK screens: a literal string (DynamicString) or a string resource with format
 * arguments (StringResource); TextResolver turns either into a String.
 */
package app.billing3

sealed interface PaywallText
