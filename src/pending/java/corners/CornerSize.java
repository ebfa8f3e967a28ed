package corners;

import app.density.Measurable;

public interface CornerSize {
    /**
     * Returns the corner size in pixels.
     *
     * @param shapeSize packed size of the shape the corner belongs to
     * @param density   density used to convert dp values
     */
    public abstract float toPx(long shapeSize, Measurable density);
}
