/*
 * Every cache operation fails at once: each method builds a Throwable through
 * CommonUtils.unsupportedSurface with CompatSurface, its own qualified member name and the same
 * feature text, then throws it. No part, thumbnail or page state is ever stored.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.domain.model.PagePart
import firebase.util.CommonUtils

/**
 * Stand-in for the tile cache. There is no tile cache here, so every member throws the
 * error built for the compatibility surface.
 */
class CacheManager private constructor() {

    /**
     * Never returns normally, so callers must expect the throw; the part argument is not read.
     */
    fun cachePart(part: PagePart) {
        throw CommonUtils.unsupportedSurface(
            surface = CompatSurface,
            name = "CacheManager.cachePart",
            detail = "there is no tile cache here",
        )
    }

    fun cacheThumbnail(part: PagePart) {
        throw CommonUtils.unsupportedSurface(
            surface = CompatSurface,
            name = "CacheManager.cacheThumbnail",
            detail = "there is no tile cache here",
        )
    }

    /**
     * The pageIndex is ignored, so no range check happens before the throw.
     */
    fun invalidatePageRegion(pageIndex: Int) {
        throw CommonUtils.unsupportedSurface(
            surface = CompatSurface,
            name = "CacheManager.invalidatePageRegion",
            detail = "there is no tile cache here",
        )
    }

    fun recycle() {
        throw CommonUtils.unsupportedSurface(
            surface = CompatSurface,
            name = "CacheManager.recycle",
            detail = "there is no tile cache here",
        )
    }
}
