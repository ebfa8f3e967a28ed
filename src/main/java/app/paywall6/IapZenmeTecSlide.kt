/*
 * Groups the image, title and subtitle resource ids for one slide.
 */
package app.paywall6

data class IapZenmeTecSlide(
    val imageRes: Int,
    val titleRes: Int,
    val subtitleRes: Int,
)
