/*
 * Draws the owner's slides into bitmaps, either a whole slide at a given width or a sub-rectangle
 * of a slide drawn at a larger outer width. Page sizes come straight from the slide dimensions,
 * clamped to at least 1 so the scale divisions never divide by zero. Drawing goes through
 * owner.editSession while its monitor is held, and owner.drawHighlights then paints over the same
 * bitmap on a second canvas in slide coordinates. Every method reads owner.document again and
 * returns a neutral value when it is null.
 */
package office.viewer

import android.graphics.Bitmap
import android.graphics.Canvas

internal class PageRenderer(val owner: SlideEditorPresenter) : PageSource {

    override fun getPageCount(): Int =
        owner.document?.slideCount ?: 0

    override fun getPageWidth(page: Int): Int =
        maxOf(1, owner.document?.slideWidth ?: 1)

    override fun getPageHeight(page: Int): Int =
        maxOf(1, owner.document?.slideHeight ?: 1)

    override fun renderPage(page: Int, widthPx: Int): Bitmap? {
        val slides = owner.document ?: return null
        if (page < 0 || page >= slides.slideCount || widthPx <= 0) return null
        val slideWidth = maxOf(1, slides.slideWidth)
        val slideHeight = maxOf(1, slides.slideHeight)
        val commands = slides.getSlideCommands(page) ?: return null
        // Keeps the slide's aspect ratio, multiplying in Long to avoid overflow; a 1000×750 slide
        // at 400 px gives 300 px.
        val heightPx = maxOf(1, (slideHeight.toLong() * widthPx / slideWidth).toInt())
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.translate((-0).toFloat(), (-0).toFloat())
        canvas.scale(widthPx.toFloat() / slideWidth, heightPx.toFloat() / slideHeight)
        // Holding the session's monitor keeps the drawing from overlapping other code that
        // synchronizes on it.
        synchronized(owner.editSession) { owner.editSession.draw(canvas, commands) }

        // Highlights are drawn on top of the page, in slide coordinates.
        val document = owner.document ?: return bitmap
        val highlightCanvas = Canvas(bitmap)
        highlightCanvas.scale(
            /* sx = */ bitmap.width.toFloat() / maxOf(1, document.slideWidth),
            /* sy = */ bitmap.height.toFloat() / maxOf(1, document.slideHeight),
        )
        owner.drawHighlights(highlightCanvas, page)
        return bitmap
    }

    override fun renderPageRegion(page: Int, outerWidthPx: Int, left: Int, top: Int, widthPx: Int, heightPx: Int): Bitmap? {
        if (widthPx <= 0 || heightPx <= 0) return null
        val slides = owner.document ?: return null
        if (page < 0 || page >= slides.slideCount || outerWidthPx <= 0) return null

        val slideFullWidth = maxOf(1, slides.slideWidth)
        val slideFullHeight = maxOf(1, slides.slideHeight)

        val commands = slides.getSlideCommands(page) ?: return null
        val scaledHeightPx = maxOf(1, (slideFullHeight.toLong() * outerWidthPx / slideFullWidth).toInt())

        val bitmap = Bitmap.createBitmap(
            /* width = */ if (widthPx > 0) widthPx else outerWidthPx,
            /* height = */ if (heightPx > 0) heightPx else scaledHeightPx,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)

        // Shift so the requested region lands at the bitmap's origin.
        canvas.translate((-left).toFloat(), (-top).toFloat())

        // Scales the whole slide to outerWidthPx, so left and top are pixels of that full
        // rendering. With left 200 on a 1000-unit slide at outer width 2000, slide x 100 lands at
        // bitmap x 0.
        canvas.scale(outerWidthPx.toFloat() / slideFullWidth, scaledHeightPx.toFloat() / slideFullHeight)
        synchronized(owner.editSession) {
            owner.editSession.draw(canvas, commands)
        }

        val document = owner.document ?: return bitmap
        val documentWidth = maxOf(1, document.slideWidth)
        val documentHeight = maxOf(1, document.slideHeight)
        val overlay = Canvas(bitmap)
        // The overlay repeats the same translate and scale, so highlights line up with the region.
        overlay.translate(-left.toFloat(), -top.toFloat())
        overlay.scale(
            outerWidthPx.toFloat() / documentWidth,
            maxOf(1, (documentHeight.toLong() * outerWidthPx / documentWidth).toInt()).toFloat() / documentHeight,
        )
        owner.drawHighlights(overlay, page)
        return bitmap
    }
}
