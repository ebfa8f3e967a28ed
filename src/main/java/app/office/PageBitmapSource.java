/*
 * Returns a Bitmap for a page index. RenderedPageBitmapSource implements it through
 * SheetView.loadImage.
 */
package app.office;

import android.graphics.Bitmap;

public interface PageBitmapSource {
    Bitmap pageBitmap(int index);
}
