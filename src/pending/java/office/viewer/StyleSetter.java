/*
 * Callback that takes an optional Integer, turns it into an OfficeTextFormat with one field set,
 * and hands that format to the toolbar's applyParagraphStyle. It always returns
 * UnitValue.instance.
 */
package office.viewer;

import kotlin.Unit;
import app.office.OfficeTextFormat;
import kotlin.jvm.functions.Function1;

public final class StyleSetter implements Function1 {
    public final int kind;
    public final FormatToolbar target;

    public StyleSetter(FormatToolbar target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke(Object arg) {
        OfficeTextFormat format;
        switch (kind) {
            case 0:
                // Kind 0 puts the value in the eighth format slot. A null value instead builds a
                // format with every slot null and a different final argument.
                Integer selected = (Integer) arg;
                if (selected == null) {
                    format = new OfficeTextFormat(null, null, null, null, null, null, null, null, null, 1535);
                } else {
                    format = new OfficeTextFormat(null, null, null, null, null, null, null, selected, null, 1791);
                }

                target.applyParagraphStyle(format);
                break;
            default:
                int color;
                Integer value = (Integer) arg;
                if (value != null) {
                    color = value;
                } else {
                    // Kind 1 falls back to -16777216 (0xFF000000) as the color when it receives
                    // null.
                    color = -16777216;
                }

                // The color goes in the seventh slot, and all other slots stay null.
                format = new OfficeTextFormat(null, null, null, null, null, null, color, null, null, 1919);
                target.applyParagraphStyle(format);
        }

        return Unit.INSTANCE;
    }
}
