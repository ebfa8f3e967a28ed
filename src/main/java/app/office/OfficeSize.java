/*
 * Float width and height pair with value equality through Float.compare. hashCode uses
 * Float.hashCode for both, so sizes that compare equal always hash alike, including NaN values.
 */
package app.office;

public final class OfficeSize {
	public final float width;
	public final float height;

    public OfficeSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OfficeSize)) return false;
        OfficeSize officeSize = (OfficeSize) other;
        // With Float.compare, NaN equals NaN, but 0.0 and -0.0 count as different widths.
        if (Float.compare(this.width, officeSize.width) != 0) return false;
        return Float.compare(this.height, officeSize.height) == 0;
    }

    @Override
    public final int hashCode() {
        // For example, OfficeSize(0f, 0f) hashes to 0, because both floats have bit pattern zero.
        int h = Float.hashCode(this.width) * 31;
        return h + Float.hashCode(this.height);
    }

    @Override
    public final String toString() {
        return "OfficeSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
