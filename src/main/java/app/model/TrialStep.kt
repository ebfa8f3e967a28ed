/*
 * One row of a paywall's free-trial timeline: title, description and icon (0 for none).
 */
package app.model

data class TrialStep(val title: String, val description: String, val icon: Int)
