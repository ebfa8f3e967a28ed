/*
 * What a slider hero slide shows: a Lottie animation or a still image.
 */
package app.iap

enum class MediaKind {
    LOTTIE,
    IMAGE,
}
