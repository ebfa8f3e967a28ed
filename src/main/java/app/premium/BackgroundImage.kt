/*
 * Image of a paywall slide: a remote URL (with a local fallback) or a local drawable.
 */
package app.premium

sealed interface BackgroundImage
