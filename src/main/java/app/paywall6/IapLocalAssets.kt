package app.paywall6

/**
 * Local bundled hero assets and fallbacks for the IAP screens.
 */
data class IapLocalAssets(
    val fallbackHeroImageRes: Int? = null,
    val fallbackAppIconImageRes: Int? = null,
    val fallbackHeroVideoRes: Int? = null,
    val fallbackHeroLottieRes: Int? = null,
    val videoHeroThumbnailRes: Int? = null,

    /** Bundled images for slider heroes. */
    val sliderHeroImageResIds: List<Int> = emptyList(),
    val sliderHeroImageScaleType: ImageScaleType = ImageScaleType.CENTER_CROP,

    /** Bundled Lottie animations for slider heroes. */
    val sliderHeroLottieResIds: List<Int> = emptyList(),

    /** Captions for the slider images. */
    val sliderHeroLabelTexts: List<String> = emptyList(),
    val fallbackRewardedVsGoProHeroImageRes: Int? = null,

)
