/*
 * The light/dark mode a paywall screen asks for ("theme_mode" in the config); FOLLOW_SYSTEM follows
 * the device's night mode.
 */
package app.paywall6

enum class ThemeMode { LIGHT, DARK, FOLLOW_SYSTEM }
