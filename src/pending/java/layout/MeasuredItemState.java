/*
 * Holds mutable measuring state for an item: an arrangement, a weight and packed constraints. The
 * constraints start as the value packed from 0, 0, 0 and 15.
 */
package layout;

import animation.ConstraintsHolder;
import density.Constraints;
import spacing.Arrangement;

public final class MeasuredItemState {
    public Arrangement animation;
    public final ConstraintsHolder constraints;
    public long packedSize;
    public float weight;

    public MeasuredItemState(ConstraintsHolder constraintsHolder) {
        this.constraints = constraintsHolder;
        this.packedSize = Constraints.packConstraints(0, 0, 0, 15);
    }
}
