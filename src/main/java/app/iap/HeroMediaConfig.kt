/*
 * Chooses between video and image hero media and normalizes the URL for whichever is shown.
 */
package app.iap

/**
 * Which hero media the paywall shows: the video when [showVideo] was requested, otherwise the image.
 * A blank URL is treated as missing.
 */
data class HeroMediaConfig(
    val showImage: Boolean,
    val showVideo: Boolean,
    val imageUrl: String?,
    val videoUrl: String?,
    val fallbackVideoRes: Int?,
) {
    companion object {
        @JvmStatic
        fun resolve(
            url: String?,
            showVideo: Boolean,
            fallbackVideoRes: Int?,
        ): HeroMediaConfig {
            // For example, " " becomes null, so neither mode ever carries a blank URL.
            val mediaUrl = if (url.isNullOrBlank()) null else url
            return when (showVideo) {
                true ->
                    HeroMediaConfig(
                        showImage = false,
                        showVideo = true,
                        imageUrl = null,
                        videoUrl = mediaUrl,
                        fallbackVideoRes = fallbackVideoRes,
                    )
                // Image mode drops fallbackVideoRes, which is kept only for video.
                false ->
                    HeroMediaConfig(
                        showImage = true,
                        showVideo = false,
                        imageUrl = mediaUrl,
                        videoUrl = null,
                        fallbackVideoRes = null,
                    )
            }
        }
    }
}
