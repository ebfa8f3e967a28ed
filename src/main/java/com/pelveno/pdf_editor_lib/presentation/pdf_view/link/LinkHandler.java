/*
 * Single-method callback that receives a LinkTapEvent after a link tap has been resolved.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.link;

import com.pelveno.pdf_editor_lib.domain.model.LinkTapEvent;

/** Handles a resolved `LinkTapEvent`. */
public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
