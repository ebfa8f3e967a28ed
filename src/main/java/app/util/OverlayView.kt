/*
 * The overlay a posted action hides (ActionRunnable kind 3): a plain view.
 */
package app.util

typealias OverlayView = android.view.View
