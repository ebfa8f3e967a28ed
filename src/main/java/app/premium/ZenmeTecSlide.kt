package app.premium

/** One slide in the trial card — image + title + subtitle. */
data class ZenmeTecSlide(
    val image: BackgroundImage,
    val title: LocalizedText,
    val subtitle: LocalizedText
)
