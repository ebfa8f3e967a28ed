/*
 * Handles clicks on a DiscountFullscreenBannerDialog. Variant 0 opens the info bottom sheet.
 * Variant 1 and every other value dismiss the dialog.
 */
package popup;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int variant;
    public final DiscountFullscreenBannerDialog dialog;

    public SheetClickListener(DiscountFullscreenBannerDialog discountFullscreenBannerDialog, int i) {
        this.variant = i;
        this.dialog = discountFullscreenBannerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        DiscountFullscreenBannerDialog discountFullscreenBannerDialog = this.dialog;
        switch (i) {
            case 0:
                DiscountFullscreenBannerDialog.Companion factory = DiscountFullscreenBannerDialog.Companion;
                // A new sheet is created each time and shown on the dialog's parent fragment
                // manager with the tag "InfoBottomSheetDialog".
                new InfoBottomSheetDialog().show(discountFullscreenBannerDialog.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 1:
                DiscountFullscreenBannerDialog.Companion factory2 = DiscountFullscreenBannerDialog.Companion;
                // Variant 1 and the default branch both only dismiss the dialog. No dismissal
                // reason or analytics is recorded here.
                discountFullscreenBannerDialog.dismiss();
                break;
            default:
                DiscountFullscreenBannerDialog.Companion factory3 = DiscountFullscreenBannerDialog.Companion;
                discountFullscreenBannerDialog.dismiss();
                break;
        }
    }
}
