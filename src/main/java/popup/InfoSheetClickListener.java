/*
 * Handles clicks on a BasePopupDialog. Variants 0 and 1 open an info bottom sheet. Variant 2 and
 * every other value close the dialog.
 */
package popup;

import android.view.View;

public final class InfoSheetClickListener implements View.OnClickListener {
    public final int variant;
    public final BasePopupDialog dialog;

    public InfoSheetClickListener(BasePopupDialog basePopupDialog, int i) {
        this.variant = i;
        this.dialog = basePopupDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        BasePopupDialog basePopupDialog = this.dialog;
        switch (i) {
            case 0:
                BasePopupDialog.Companion companion = BasePopupDialog.Companion;
                // A new sheet is created on every click and shown on the dialog's parent fragment
                // manager with the tag "InfoBottomSheetDialog", so it is not a child of the
                // dialog.
                new InfoBottomSheetDialog().show(basePopupDialog.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 1:
                BasePopupDialog.Companion companion2 = BasePopupDialog.Companion;
                new InfoBottomSheetDialog().show(basePopupDialog.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 2:
                BasePopupDialog.Companion companion3 = BasePopupDialog.Companion;
                // Variant 2 and the default branch both dismiss the dialog and do nothing else.
                basePopupDialog.dismiss();
                break;
            default:
                BasePopupDialog.Companion companion4 = BasePopupDialog.Companion;
                basePopupDialog.dismiss();
                break;
        }
    }
}
