package app.office

import android.graphics.Typeface

/** The system font in the asked style (ServiceFactory kind 3's fallback when no font file is found). */
object FontProvider {
    @JvmStatic
    fun typeface(bold: Boolean, italic: Boolean): Typeface {
        val style = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        return Typeface.create(Typeface.DEFAULT, style)
    }

    /**
     * The first readable serif font file in /system/fonts (Noto before Droid), as the native
     * viewer's app.office.FontLocator finds it; ServiceFactory kind 3 calls it by that name.
     */
    @JvmStatic
    fun locateFontFile(): java.io.File? =
        listOf("NotoSerif-Regular.ttf", "DroidSerif-Regular.ttf")
            .map { java.io.File("/system/fonts", it) }
            .firstOrNull { it.isFile && it.canRead() }
}
