/*
 * Value-type edit operation carrying two float offsets, dxPt and dyPt. equals uses Float.compare
 * on each, so NaN offsets still equal themselves and 0.0f differs from -0.0f.
 */
package pdf.annotation;

public final class MoveAction implements RectEditOperation {

    public final float dxPt;

    public final float dyPt;

    public MoveAction(float dxPt, float dyPt) {
        this.dxPt = dxPt;
        this.dyPt = dyPt;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MoveAction)) {
            return false;
        }
        MoveAction moveAction = (MoveAction) other;
        if (Float.compare(this.dxPt, moveAction.dxPt) != 0) {
            return false;
        }
        return Float.compare(this.dyPt, moveAction.dyPt) == 0;
    }

    public final int hashCode() {
        // The hash is dyPt's hash plus 31 times dxPt's hash, so swapping the two offsets usually
        // changes it.
        return Float.hashCode(this.dyPt) + (Float.hashCode(this.dxPt) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Move(dxPt=");
        sb.append(this.dxPt);
        sb.append(", dyPt=");
        sb.append(this.dyPt);
        sb.append(")");
        return sb.toString();
    }
}
