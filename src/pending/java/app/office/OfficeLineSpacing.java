/*
 * Defines a line-spacing setting as a rule paired with a numeric value, with value-based equality,
 * hashing and text output. The four presets all use the MULTIPLE rule with factors of 1, 1.15, 1.5
 * and 2, so a setting built by hand with the same rule and factor equals the matching preset.
 */
package app.office;

public final class OfficeLineSpacing {

    public static final OfficeLineSpacing SINGLE = new OfficeLineSpacing(InsetsHelper.MULTIPLE, 1f);
    public static final OfficeLineSpacing ONE_POINT_FIFTEEN = new OfficeLineSpacing(InsetsHelper.MULTIPLE, 1.15f);
    public static final OfficeLineSpacing ONE_AND_HALF = new OfficeLineSpacing(InsetsHelper.MULTIPLE, 1.5f);
    public static final OfficeLineSpacing DOUBLE = new OfficeLineSpacing(InsetsHelper.MULTIPLE, 2f);
    public final InsetsHelper rule;
    public final float value;

    public OfficeLineSpacing(InsetsHelper rule, float value) {
        this.rule = rule;
        this.value = value;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeLineSpacing)) return false;

        OfficeLineSpacing otherSpacing = (OfficeLineSpacing) o;
        // Rules are compared by reference, not with equals.
        if (this.rule != otherSpacing.rule) return false;

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equality consistent with Float.hashCode below.
        return Float.compare(this.value, otherSpacing.value) == 0;    }

    public final int hashCode() {
        // Needs a non-null rule.
        int result = rule.hashCode();
        result = 31 * result + Float.hashCode(value);
        return result;
    }

    public final String toString() {
        return "OfficeLineSpacing(rule=" + rule + ", value=" + value + ")";
    }
}
