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
) {
    /** The defaulted-argument form Java callers use (every defaulted parameter here is null). */
    @Suppress("UNUSED_PARAMETER")
    constructor(mediaKind: MediaKind, remoteUrl: String?, localImageRes: Int?, localLottieRes: Int?, pillText: String?, mask: Int, marker: Any?) :
        this(mediaKind, remoteUrl, localImageRes, localLottieRes, pillText)
}
