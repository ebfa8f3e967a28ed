/*
 * Hero slide data: media kind, a remote or local image/Lottie source, and optional pill text.
 */
package app.iap

data class SliderHeroSlide(
    val mediaKind: MediaKind,
    val remoteUrl: String? = null,
    val localImageRes: Int? = null,
    val localLottieRes: Int? = null,
    val pillText: String? = null,
)
