/*
 * Shape whose outline path is drawn by a caller-supplied builder. createOutline_Pq9zytI makes an
 * empty path, lets the builder draw into it with the packed size and layout direction, closes it,
 * and wraps it as a PathOutline. The density is not passed to the builder.
 */
package corners;

import functions.TriFunction;

import app.density.LayoutDirection;
import app.density.Measurable;

import geometry.PackedSize;

import shapes.PathFactory;
import shapes.PathOutline;
import shapes.PathWrapper;
import shapes.ShapeOutline;
import shapes.ShapeSpec;

public final class GenericShape implements ShapeSpec {
    public final TriFunction builder;

    public GenericShape(TriFunction builder) {
        this.builder = builder;
    }

    @Override
    public final ShapeOutline createOutline_Pq9zytI(long size, LayoutDirection layoutDirection, Measurable density) {
        PathWrapper canvasPath = PathFactory.create();
        PackedSize sizeLocal = new PackedSize(size);
        // The builder receives a PackedSize wrapping the raw long, not the long itself.
        builder.invoke(canvasPath, sizeLocal, layoutDirection);

        // Close the path so the outline is always a closed shape
        canvasPath.path.close();

        return new PathOutline(canvasPath);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        GenericShape otherShape = other instanceof GenericShape ? (GenericShape) other : null;
        // Equality is by identity of the builder object, so two shapes built from separate but
        // identical lambdas are unequal; hashCode follows builder.hashCode.
        return (otherShape != null ? otherShape.builder : null) == builder;
    }

    @Override
    public int hashCode() {
        return builder.hashCode();
    }
}
