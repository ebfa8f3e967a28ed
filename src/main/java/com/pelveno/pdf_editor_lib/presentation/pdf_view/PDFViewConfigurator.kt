/*
 * Collects listeners, a password and a start page in a chained builder, then opens the document on
 * a PDFView through one of its load methods. Some setters act on the view or its editor at once
 * (spacing, night mode, fit, fling, snap, link handler, scroll handle, icon listeners). Listeners,
 * password and default page are only stored, and each load method pushes them onto the view in a
 * fixed order before opening. That order is: drawing gate, listeners, pending password,
 * preparation notice, an optional mode switch, then `openPdf` with a callback that jumps to the
 * start page. Setters the editor can't honour throw the exception built by
 * `CommonUtils.unsupportedSurface`.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import androidx.annotation.Keep

import com.pelveno.pdf_editor_lib.PDFEditor
import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.presentation.pdf_view.link.LinkHandler
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.CommentIcons
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.FileAttachmentIcon
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnDrawListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnErrorListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLoadCompleteListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLongPressListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnPageChangeListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnPageErrorListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnPageScrollListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnRenderListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnTapListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll.ScrollHandle
import com.pelveno.pdf_editor_lib.presentation.pdf_view.util.FitPolicy
import firebase.util.CommonUtils
import pdf.annotation.FitMode
import java.io.File

/**
 * The internal constructor means instances come from inside this module, with the target view and
 * the document source fixed for the builder's lifetime.
 */
@Keep
class PDFViewConfigurator internal constructor(
    private val pdfView: PDFView,
    private val documentSource: Source,
) {
  /**
   * The load methods branch on this type: a file is opened by its absolute path, while bytes are
   * both handed to the view through `setPendingBytes` and passed to `openPdf`.
   */
  sealed interface Source {
    data class FromFile(val file: File) : Source

    /**
     * Kotlin data classes compare array properties by reference, so two `FromBytes` holding equal
     * contents are not equal unless they share the same array.
     */
    data class FromBytes(val bytes: ByteArray) : Source
  }

  /**
   * This and the next three listener fields only reach the view when a load method runs; passing
   * null stores null, which is then set on the view as well.
   */
  private var onErrorListener: OnErrorListener? = null

  private var onLoadCompleteListener: OnLoadCompleteListener? = null

  private var onPageChangeListener: OnPageChangeListener? = null

  private var onRenderListener: OnRenderListener? = null

  /**
   * Forwarded twice at load time, to `setPendingPassword` and to `openPdf`, so both receive the
   * same value, null included.
   */
  private var password: String? = null

  /**
   * Only values above 0 cause a `goToPage` after opening; 0 or a negative value leaves the editor
   * on whatever page it opens to.
   */
  private var defaultPage: Int = 0

  /**
   * Only `false` has an effect, setting spacing to 0 px; `true` keeps the current spacing, and
   * whichever of this or `spacing()` runs last wins.
   */
  fun autoSpacing(enable: Boolean): PDFViewConfigurator {
      if (!enable) pdfView.editor.setPageSpacingPx(0f)
      return this
  }

  /**
   * Read once when a load method starts. For example, `defaultPage(3)` followed by a load calls
   * `goToPage(3)` inside the open callback.
   */
  fun defaultPage(page: Int): PDFViewConfigurator {
      this.defaultPage = page
      return this
  }

  /**
   * Always throws, so the declared return type is never produced.
   */
  fun disableLongPress(): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.disableLongPress",
          "a long press is how view-mode text selection starts; disabling it would remove selection",
      )

  fun enableAnnotationRendering(enabled: Boolean): PDFViewConfigurator = this

  fun enableAntialiasing(enabled: Boolean): PDFViewConfigurator = this

  /**
   * Only `false` throws; `true` returns this builder unchanged.
   */
  fun enableDoubleTap(enabled: Boolean): PDFViewConfigurator {
      if (!enabled) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "Configurator.enableDoubleTap(false)",
            "double-tap zoom is hardcoded on",
        )
      }
      return this
  }

  fun enableSwipe(enabled: Boolean): PDFViewConfigurator = this

  fun fitEachPage(fitEachPage: Boolean): PDFViewConfigurator = this

  /**
   * Applied to the view at once rather than stored for load time.
   */
  fun linkHandler(linkHandler: LinkHandler): PDFViewConfigurator {
      pdfView.setLinkHandler(linkHandler)
      return this
  }

  /**
   * Unlike the other load methods, this one calls `editText(true)` in place of a view mode loader,
   * after the shared setup and before the document is opened.
   */
  fun loadEditorMode() {
      // Drawing is enabled only while `PDFEditor.licensingDenied` is false; each load method
      // re-reads the flag.
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      // Placed after the listeners and password are set on the view and before `openPdf` is
      // called.
      pdfView.compatNotifyPreparationStarted()
      pdfView.editText(true)
      // The start page is copied to a local, so the open callback uses the value at this moment
      // even if `defaultPage()` is called again before the document finishes opening.
      val page = defaultPage
      // Once the document is open, jump to the requested start page.
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          // The bytes are set on the view before `openPdf` starts, so the view holds them by the
          // time the open begins.
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
  }

  /**
   * Same sequence as the other loads, but returns save options that are never null.
   */
  fun loadFullAccessMode(): PdfSaveOptions {
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      pdfView.compatNotifyPreparationStarted()
      // The view's mode switch runs before the document is opened, and its nullable result is kept
      // for the return.
      val result = pdfView.loadFullAccessMode()
      val page = defaultPage
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
      // Falls back to a new `PdfSaveOptions` over this view when the view returns null.
      return result ?: PdfSaveOptions(pdfView)
  }

  /**
   * Same shared setup, with the reader mode switch on the view before opening.
   */
  fun loadReaderMode() {
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      pdfView.compatNotifyPreparationStarted()
      pdfView.loadReaderMode()
      val page = defaultPage
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
  }

  /**
   * Same shared setup, with the search mode switch on the view before opening.
   */
  fun loadSearchMode() {
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      pdfView.compatNotifyPreparationStarted()
      pdfView.loadSearchMode()
      val page = defaultPage
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
  }

  /**
   * Same shared setup, with the view-only mode switch on the view before opening.
   */
  fun loadViewOnlyMode() {
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      pdfView.compatNotifyPreparationStarted()
      pdfView.loadViewOnlyMode()
      val page = defaultPage
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
  }

  /**
   * With `true`, this does the same work as `loadFullAccessMode`.
   */
  fun loadWithAnnotation(annotation: Boolean): PdfSaveOptions {
      // The check comes before any setup, so a `false` call throws without touching the view.
      if (!annotation) {
        throw CommonUtils.unsupportedSurface(
            CompatSurface,
            "Configurator.loadWithAnnotation(false)",
            "annotations are always rendered; there is no annotation-free render path",
        )
      }
      pdfView.setLetDraw(!PDFEditor.licensingDenied)
      pdfView.setOnLoadCompleteListener(onLoadCompleteListener)
      pdfView.setOnPageChangeListener(onPageChangeListener)
      pdfView.setOnRenderListener(onRenderListener)
      pdfView.setOnErrorListener(onErrorListener)
      pdfView.setPendingPassword(password)
      pdfView.compatNotifyPreparationStarted()
      val result = pdfView.loadFullAccessMode()
      val page = defaultPage
      when (val src = documentSource) {
      is PDFViewConfigurator.Source.FromFile ->
          pdfView.editor.openPdf(src.file.absolutePath, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      is PDFViewConfigurator.Source.FromBytes -> {
          pdfView.setPendingBytes(src.bytes)
          pdfView.editor.openPdf(src.bytes, password) { doc ->
            if (page > 0) pdfView.editor.goToPage(page)
          }
      }
      }
      return result ?: PdfSaveOptions(pdfView)
  }

  /**
   * Always throws; no listener, password or document reaches the view.
   */
  fun loadWithoutAnnotation() {
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.loadWithoutAnnotation",
          "annotations are always rendered; there is no annotation-free render path",
      )
  }

  /**
   * Applied to the editor at once.
   */
  fun nightMode(nightMode: Boolean): PDFViewConfigurator {
      pdfView.editor.setNightMode(nightMode)
      return this
  }

  /**
   * Throws for any argument, null included.
   */
  fun onDraw(onDrawListener: OnDrawListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onDraw",
          "it needs the view's shared canvas mid-draw; this library's draw seam is an internal per-page layer",
      )

  /**
   * Throws for any argument, null included.
   */
  fun onDrawAll(onDrawAllListener: OnDrawListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onDrawAll",
          "there is no shared-canvas draw seam",
      )

  /**
   * Stored only, so calling this after a load changes nothing on the view until another load
   * method runs.
   */
  fun onError(onErrorListener: OnErrorListener?): PDFViewConfigurator {
      this.onErrorListener = onErrorListener
      return this
  }

  /**
   * Stored only, and set on the view by the next load method.
   */
  fun onLoad(onLoadCompleteListener: OnLoadCompleteListener?): PDFViewConfigurator {
      this.onLoadCompleteListener = onLoadCompleteListener
      return this
  }

  /**
   * Throws for any argument, null included.
   */
  fun onLongPress(onLongPressListener: OnLongPressListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onLongPress",
          "a long press is how view-mode text selection starts",
      )

  /**
   * Stored only, and set on the view by the next load method.
   */
  fun onPageChange(onPageChangeListener: OnPageChangeListener?): PDFViewConfigurator {
      this.onPageChangeListener = onPageChangeListener
      return this
  }

  /**
   * Throws for any argument, null included.
   */
  fun onPageError(onPageErrorListener: OnPageErrorListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onPageError",
          "there is no per-page render-error callback",
      )

  /**
   * Throws for any argument, null included.
   */
  fun onPageScroll(onPageScrollListener: OnPageScrollListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onPageScroll",
          "there is no document-length scroll offset to report",
      )

  /**
   * Stored only, and set on the view by the next load method.
   */
  fun onRender(onRenderListener: OnRenderListener?): PDFViewConfigurator {
      this.onRenderListener = onRenderListener
      return this
  }

  /**
   * Always throws, whatever listener is passed.
   */
  fun onSaveRecovery(listener: SaveRecoveryListener): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onSaveRecovery",
          "there is no `_editing` backup pipeline to recover from: a save writes a temporary file and renames, so a failure leaves the original untouched",
      )

  /**
   * Throws for any argument, null included.
   */
  fun onTap(onTapListener: OnTapListener?): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.onTap",
          "tap arbitration belongs to the text-selection and annotation layers; interposing a consumer listener would change the editing gestures",
      )

  /**
   * Maps each policy to its fit mode (BOTH to PAGE, the whole page in view) and applies it at once.
   */
  fun pageFitPolicy(pageFitPolicy: FitPolicy): PDFViewConfigurator {
      // The `when` is exhaustive over the enum, so a new `FitPolicy` constant stops compilation
      // here until it is mapped.
      val fit = when (pageFitPolicy) {
      FitPolicy.WIDTH -> FitMode.WIDTH
      FitPolicy.HEIGHT -> FitMode.HEIGHT
      FitPolicy.BOTH -> FitMode.PAGE
      }
      pdfView.editor.setFitMode(fit)
      return this
  }

  /**
   * Applied to the view at once.
   */
  fun pageFling(pageFling: Boolean): PDFViewConfigurator {
      pdfView.setPageFling(pageFling)
      return this
  }

  /**
   * Applied to the view at once.
   */
  fun pageSnap(pageSnap: Boolean): PDFViewConfigurator {
      pdfView.setPageSnap(pageSnap)
      return this
  }

  /**
   * Throws for any page list, empty included.
   */
  fun pages(vararg pageNumbers: Int): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.pages(vararg)",
          "the page strip renders every page; there is no page-subset filter",
      )

  /**
   * Stored; read by the load methods for both the pending password and `openPdf`.
   */
  fun password(password: String?): PDFViewConfigurator {
      this.password = password
      return this
  }

  /**
   * Always throws; `defaultPage` is the setter that takes effect.
   */
  fun pdfDefaultPage(page: Int): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.pdfDefaultPage",
          "there is one page-index space; use defaultPage(page)",
      )

  /**
   * Applied at once; null is forwarded to the view unchanged.
   */
  fun scrollHandle(scrollHandle: ScrollHandle?): PDFViewConfigurator {
      pdfView.setScrollHandle(scrollHandle)
      return this
  }

  /**
   * Applied to the view at once rather than stored for load time.
   */
  fun setCommentIconsListener(textCommentIcon: CommentIcons): PDFViewConfigurator {
      pdfView.setCommentIconListener(textCommentIcon)
      return this
  }

  /**
   * Applied to the view at once rather than stored for load time.
   */
  fun setFileAttachmentIconListener(fileAttachmentIcon: FileAttachmentIcon): PDFViewConfigurator {
      pdfView.setFileAttachmentIconListener(fileAttachmentIcon)
      return this
  }

  fun setPDFId(pdfId: Long): PDFViewConfigurator = this

  /**
   * Always throws; `defaultPage` is the setter that takes effect.
   */
  fun setPdfStartPage(page: Int): PDFViewConfigurator =
      throw CommonUtils.unsupportedSurface(
          CompatSurface,
          "Configurator.setPdfStartPage",
          "there is no chunked loading model; use defaultPage(page)",
      )

  /**
   * Takes density-independent units and multiplies by display density, so `spacing(10)` on a
   * 2.75-density screen sets 27.5 px. A later `autoSpacing(false)` resets it to 0.
   */
  fun spacing(spacing: Int): PDFViewConfigurator {
      val px = spacing * pdfView.resources.displayMetrics.density
      pdfView.editor.setPageSpacingPx(px)
      return this
  }

  fun swipeHorizontal(horizontal: Boolean): PDFViewConfigurator = this
}
