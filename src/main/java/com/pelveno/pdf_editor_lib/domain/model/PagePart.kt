/*
 * A rendered piece of a page of the older viewer API; the engine view draws its own tiles.
 */
package com.pelveno.pdf_editor_lib.domain.model

class PagePart private constructor()
