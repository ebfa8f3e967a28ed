/*
 * Factory helpers that build CornerBasedShape instances from DpCornerSize or PercentCornerSize
 * corners, passed in the order top start, top end, bottom end, bottom start. The pill shape is
 * created once when the class loads and then shared.
 */
package corners;

public abstract class ShapeDefaults {
    public static final CornerBasedShape pillShape = createPillShape();

    public static final CornerBasedShape createPillShape() {
        // One 50 percent instance is reused for all four corners.
        PercentCornerSize fiftyPercent = new PercentCornerSize(50.0f);
        return new CornerBasedShape(fiftyPercent, fiftyPercent, fiftyPercent, fiftyPercent);
    }

    public static final CornerBasedShape roundedShape(float dp) {
        DpCornerSize dpCornerSize = new DpCornerSize(dp);
        // The same DpCornerSize object is shared by all four corners.
        return new CornerBasedShape(dpCornerSize, dpCornerSize, dpCornerSize, dpCornerSize);
    }

    public static final CornerBasedShape roundedShapeCorners(
            float topStart,
            float topEnd,
            float bottomEnd,
            float bottomStart) {

        return new CornerBasedShape(
                new DpCornerSize(topStart),
                new DpCornerSize(topEnd),
                new DpCornerSize(bottomEnd),
                new DpCornerSize(bottomStart)
        );
    }

    // Rounds only the two top corners
    public static CornerBasedShape roundedTopCorners(float topStart, float topEnd) {
        // The bottom corners get 0 dp, which leaves them square.
        return roundedShapeCorners(topStart, topEnd, 0, 0);
    }

}
