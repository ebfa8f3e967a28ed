/*
 * Represents a dimension with no value; it offers one shared UNDEFINED instance and prints a fixed
 * label instead of a number.
 */
package ui.units;

public final class UndefinedDimension extends ads.AdsLoadState {
    public static final UndefinedDimension UNDEFINED = new UndefinedDimension();

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }

    public UndefinedDimension() {
        super(0);
    }
}
