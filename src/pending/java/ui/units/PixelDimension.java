/*
 * Wraps a strictly positive pixel count as a value object whose equality, hash and text all come
 * from that one number.
 */
package ui.units;

public final class PixelDimension extends ads.AdsLoadState {
    public final int px;

    public PixelDimension(int px) {
        super(0);
        this.px = px;
        // Zero and negative counts throw, so every instance that exists holds px of at least 1.
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof PixelDimension) && this.px == ((PixelDimension) other).px);
    }

    @Override
    public final int hashCode() {
        return this.px;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.px);
    }
}
