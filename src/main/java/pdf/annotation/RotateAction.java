/*
 * Edit operation carrying a single rotation in degrees. It is compared with Float.compare, so a
 * NaN angle equals itself, and its text form is "Rotate(degrees=...)".
 */
package pdf.annotation;

import app.flow.ErrorMessages;

public final class RotateAction implements RectEditOperation {

    public final float degrees;

    public RotateAction(float degrees) {
        this.degrees = degrees;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof RotateAction) && Float.compare(this.degrees, ((RotateAction) other).degrees) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.degrees);
    }

    public final String toString() {
        return ErrorMessages.concat("Rotate(degrees=", this.degrees, ")");
    }
}
