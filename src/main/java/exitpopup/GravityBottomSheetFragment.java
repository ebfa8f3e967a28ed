/*
 * A plain dialog fragment that shows the same exit popup as the bottom sheet. It takes the same
 * pending-or-suppressed decision and notifies the dispatcher on dismissal. When it starts, it
 * reads an optional "gravity" string argument and docks the window at the top, at the bottom or in
 * the centre. It also makes the window background transparent, removes decor padding, sizes the
 * width to a fraction of the screen and turns off clipping.
 */
package exitpopup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.compose.DispatchingThunk;
import app.iap.ExitIntentDispatcher;
import app.iap.PopupDecision;
import app.iap.SuppressedPopup;
import app.popup.PopupHelper;
import app.premium.NoPremiumState;

import popup.PopupSession;

public final class GravityBottomSheetFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // When no exit decision is pending, a suppressed decision in the non-premium state is
        // shown instead.
        PopupDecision decision = PopupSession.lastPopupAction;
        if (decision == null) {
            decision = new SuppressedPopup(NoPremiumState.INSTANCE);
        }

        FragmentActivity activity = this.requireActivity();
        activity.getClass();
        return PopupHelper.inflateExitPopup(inflater, container, activity, decision, new DispatchingThunk(this, 17));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.getClass();
        super.onDismiss(dialog);
        // Called after the base class finishes dismissing, so every close is reported once per
        // dismissal.
        ExitIntentDispatcher.INSTANCE.dispatchDismissed();
    }

    @Override
    public void onStart() {
        int gravity;
        View decorView;
        // Map the "gravity" argument to TOP (48) or BOTTOM (80); anything else is CENTER (17).
        resolveGravity:
        {
            super.onStart();
            Bundle arguments = this.getArguments();
            String gravityName;
            if (arguments != null) {
                gravityName = arguments.getString("gravity");
            } else {
                gravityName = null;
            }

            if (gravityName != null) {
                // The hash is compared first and equals then confirms the match, so another string
                // with a colliding hash still ends up at CENTER.
                gravity = gravityName.hashCode();
                if (gravity != -1383228885) {
                    if (gravity == 115029 && gravityName.equals("top")) {
                        gravity = 48;
                        break resolveGravity;
                    }
                } else if (gravityName.equals("bottom")) {
                    gravity = 80;
                    break resolveGravity;
                }
            }

            // Reached when there are no arguments, the key is missing, or the value is neither
            // "top" nor "bottom".
            gravity = 17;
        }

        Dialog dialog = this.getDialog();
        Resources resources = this.getResources();
        resources.getClass();
        // With no dialog or window, the gravity is computed but nothing is applied.
        if (dialog != null) {
            Window window = dialog.getWindow();
            ViewGroup decorGroup;
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                // The width is 92% of the screen width, truncated to an int: a screen 1080 px wide
                // gives 993 px. Height -2 is WRAP_CONTENT.
                window.setLayout((int) ((float) resources.getDisplayMetrics().widthPixels * 0.92F), -2);
                window.setGravity(gravity);
                decorView = window.getDecorView();
                if (decorView instanceof ViewGroup) {
                    decorGroup = (ViewGroup) decorView;
                } else {
                    decorGroup = null;
                }

                if (decorGroup != null) {
                    // Turning off clipping lets popup content drawn past the decor bounds or into
                    // its padding stay visible.
                    decorGroup.setClipChildren(false);
                    decorGroup.setClipToPadding(false);
                }
            }
        }
    }
}
