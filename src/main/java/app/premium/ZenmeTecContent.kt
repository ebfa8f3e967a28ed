/*
 * Trial card content where slides default to empty, while plan texts, colors and background image
 * stay null unless set.
 */
package app.premium

data class ZenmeTecContent(
    val slides: List<ZenmeTecSlide> = emptyList(),
    val planName: LocalizedText? = null,
    val planDescription: LocalizedText? = null,
    val accentColor: Int? = null,
    val backgroundColor: Int? = null,
    val backgroundImage: BackgroundImage? = null
)
