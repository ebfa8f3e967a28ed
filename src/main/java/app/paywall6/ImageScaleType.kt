/*
 * How a static slider hero image is scaled into its view.
 */
package app.paywall6

enum class ImageScaleType {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
}
