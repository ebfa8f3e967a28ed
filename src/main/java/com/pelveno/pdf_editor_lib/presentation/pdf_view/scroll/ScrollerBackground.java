/*
 * Background of a scroll handle's bubble: a drawable resource id (0 keeps the handle's own).
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll;

import androidx.annotation.DrawableRes;

public final class ScrollerBackground {
    @DrawableRes
    public final int drawableRes;

    public ScrollerBackground(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
