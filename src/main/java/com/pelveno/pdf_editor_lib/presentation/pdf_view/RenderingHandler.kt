/*
 * Tiled render thread of the older viewer API; the engine view renders itself, so none exists.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

class RenderingHandler private constructor()
