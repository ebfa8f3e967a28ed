/*
 * Picks a fullscreen or popup dialog variant by index; only 2 gives the second variant, and any
 * other value, such as 0 or 5, gives the first.
 */
package app.premium

class LayoutVariantFactory {
    fun forFullscreen(index: Int): DialogVariantMapper =
        if (index == 2) DialogVariantMapper.FULLSCREEN_2 else DialogVariantMapper.FULLSCREEN_1

    fun forPopup(index: Int): DialogVariantMapper =
        if (index == 2) DialogVariantMapper.POPUP_2 else DialogVariantMapper.POPUP_1
}
