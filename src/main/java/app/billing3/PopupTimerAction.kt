/*
 * What a discount popup does when its countdown ends (PopupTimerActionKt parses the config's
 * on_finish string). In no first-commit file: its constants and their order are the ones its
 * callers' exhaustive whens and when-mappings name (merged ActionRunner kind 3, TimerFinishHandler).
 */
package app.billing3

enum class PopupTimerAction {
    HideTimer,
    NoOp,
    Dismiss,
}
