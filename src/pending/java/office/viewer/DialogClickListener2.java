/*
 * Dialog click handler that maps the tapped item index to a font choice and applies it through the
 * toolbar's applyParagraphStyle.
 */
package office.viewer;

import android.content.DialogInterface;

import app.office.OfficeTextFormat;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final FormatToolbar owner;
    public final int kind;

    /**
     * Constructing with a names array selects font-name mode. The array itself is not stored;
     * lookups use FormatToolbar.FONT_NAMES.
     */
    public DialogClickListener2(FormatToolbar owner, String[] names) {
        kind = 1;
        this.owner = owner;
    }

    public DialogClickListener2(FormatToolbar owner) {
        super();
        kind = 0;
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        OfficeTextFormat format;
        switch (kind) {
            case 0:
                // which must be a valid index into FONT_SIZES. The size is boxed as a Float in the
                // sixth format slot.
                format = new OfficeTextFormat(null, null, null, null, null, Float.valueOf(FormatToolbar.FONT_SIZES[which]), null, null, null, 1983);
                owner.applyParagraphStyle(format);
                break;
            default:
                String[] names = FormatToolbar.FONT_NAMES;
                // The font name at index which goes in the fifth slot. An out-of-range index
                // throws.
                format = new OfficeTextFormat(null, null, null, null, names[which], null, null, null, null, 2015);
                owner.applyParagraphStyle(format);
        }
    }
}
