/*
 * Draws a single circle using the center, radius and paint of its PulsatorLayout. These values are
 * read again on every draw, so changes to the layout's fields show up at the next redraw.
 */
package app.language;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import pdf.documentreader.pdfreader.documentviewer.language.PulsatorLayout;

public final class PulseView extends View {
    public final PulsatorLayout pulsator;

    /**
     * The PulsatorLayout is held by reference and supplies all the drawing values.
     */
    public PulseView(PulsatorLayout pulsatorLayout, Context context) {
        super(context);
        this.pulsator = pulsatorLayout;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PulsatorLayout pulsatorLayout = this.pulsator;
        canvas.drawCircle(pulsatorLayout.centerX, pulsatorLayout.centerY, pulsatorLayout.radius, pulsatorLayout.paint);
    }
}
