/*
 * Decodes image bytes into a bitmap when invoked. If target sizes are given, it scales them,
 * rounds them, and lets SheetView.decodeImage do the work. Otherwise it reads only the bounds,
 * chooses a power-of-two sample size, and decodes with that.
 */
package app.office;

import android.graphics.BitmapFactory;

import app.util2.MiscUtils;
import functions.Invokable;

public final class ScaledBitmapDecoder implements Invokable {
    public final int[] sizes;
    public final SheetView owner;
    public final byte[] data;
    public final float scale;

    public ScaledBitmapDecoder(int[] sizes, SheetView owner, byte[] data, float scale) {
        this.sizes = sizes;
        this.owner = owner;
        this.data = data;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        int[] size = this.sizes;
        byte[] data = this.data;
        if (size != null) {
            float scale = this.scale;
            // Sizes are scaled before rounding, so {1000, 500} at scale 1.5 becomes 1500 by 750.
            int w = MiscUtils.roundFloatToInt(size[0] * scale);
            int h = MiscUtils.roundFloatToInt(size[1] * scale);
            // Throws NullPointerException when owner is null, before the static call runs.
            this.owner.getClass();
            return SheetView.decodeImage(w, h, data);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Non-positive bounds mean the bytes could not be read as an image, so the result is null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halve the sample size until the longer side fits within 2048 pixels
        int sample = 1;
        // For example, 5000 by 3000 runs 5000 > 2048, then 2500 > 2048, then stops at 1250, so
        // inSampleSize is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
            sample *= 2;
        }
        int size2 = data.length;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, size2, decodeOptions);
    }
}
