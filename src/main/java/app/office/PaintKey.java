/*
 * Value key for paint settings: colour, size, flags and face. equals and hashCode cover all four,
 * so keys with equal fields behave the same in hash maps. Size is compared with Float.compare, so
 * NaN equals NaN and 0.0 is not equal to -0.0.
 */
package app.office;

public final class PaintKey {
	public final int colour;
	public final float size;
	public final int flags;
	public final int face;

    /**
     * The one-argument form fills in size 0, flags 1 and face 0, so PaintKey(5) equals PaintKey(5,
     * 0f, 1, 0).
     */
    public PaintKey(int colour) {
        this(colour, 0.0f, 1, 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaintKey)) return false;
        PaintKey paintKey = (PaintKey) other;
        if (this.colour != paintKey.colour) return false;
        // Float.compare is used rather than ==, which keeps this consistent with the float hashing
        // in hashCode.
        if (Float.compare(this.size, paintKey.size) != 0) return false;
        if (this.flags != paintKey.flags) return false;
        if (this.face != paintKey.face) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int h = Integer.hashCode(this.colour);
        h *= 31;
        // Folds in the size's float hash, then flags, then adds face, in the same order as equals.
        h = (h + Float.hashCode(this.size)) * 31;
        h = (h + Integer.hashCode(this.flags)) * 31;
        return h + Integer.hashCode(this.face);
    }

    @Override
    public final String toString() {
        return "PaintKey(colour=" + this.colour + ", size=" + this.size + ", flags=" + this.flags + ", face=" + this.face + ")";
    }

    public PaintKey(int colour, float size, int flags, int face) {
        this.colour = colour;
        this.size = size;
        this.flags = flags;
        this.face = face;
    }
}
