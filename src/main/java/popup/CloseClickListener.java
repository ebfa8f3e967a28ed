/*
 * Handles clicks on a RewardedVsGoProPopup. Variant 0 closes it as a cross-button dismissal, and
 * every other value opens the info bottom sheet.
 */
package popup;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final int variant;
    public final RewardedVsGoProPopup popup;

    public CloseClickListener(RewardedVsGoProPopup rewardedVsGoProPopup, int i) {
        this.variant = i;
        this.popup = rewardedVsGoProPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        RewardedVsGoProPopup rewardedVsGoProPopup = this.popup;
        switch (i) {
            case 0:
                RewardedVsGoProPopup.Companion factory = RewardedVsGoProPopup.Companion;
                // The reason is stored before dismiss, so it is already CROSS by the time
                // dismissal runs.
                rewardedVsGoProPopup.dismissReason = FormatState.CROSS;
                rewardedVsGoProPopup.dismiss();
                break;
            default:
                RewardedVsGoProPopup.Companion factory2 = RewardedVsGoProPopup.Companion;
                // The sheet is shown on the popup's parent fragment manager with the tag
                // "InfoBottomSheetDialog".
                new InfoBottomSheetDialog().show(rewardedVsGoProPopup.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
        }
    }
}
