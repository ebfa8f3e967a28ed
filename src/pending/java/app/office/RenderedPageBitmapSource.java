/*
 * Supplies page bitmaps by passing the index to the SheetView's loadImage. Kind 0 and every other
 * kind make the same call.
 */
package app.office;

import android.graphics.Bitmap;

public final class RenderedPageBitmapSource implements PageBitmapSource {
    public final int kind;
    public final SheetView renderer;

    public RenderedPageBitmapSource(SheetView renderer, int kind) {
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public final Bitmap pageBitmap(int index) {
        switch (this.kind) {
            case 0:
                return this.renderer.loadImage(index);
            default:
                return this.renderer.loadImage(index);
        }
    }
}
