/*
 * What tapping the floating badge does (CtaActionMapper parses the config's action string).
 */
package app.billing3

enum class CtaAction {
    OpenFullscreen,
    OpenPopup,
    None,
    Hide,
}
