/*
 * Shows the exit-offer content as a floating dialog. onCreateView builds the content from the
 * shared ExitOfferPlate in e_2.i, passing false where ExitOfferBottomSheet passes true, and falls
 * back to an empty View when no plate is set. onStart then reads an optional "gravity" argument,
 * makes the window transparent, 92% of screen width and content-high, and places it at the chosen
 * edge. Dismissal is reported to ExitIntentDispatcher.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.compose.DispatchingThunk;
import app.iap.ExitIntentDispatcher;

import com.bumptech.glide.e_2;
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate;

public final class ExitOfferDialog extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plate comes from shared static state when the view is created. If it is null, the
        // dialog shows an empty view.
        ExitOfferPlate exitOfferPlate = e_2.i;
        if (exitOfferPlate == null) {
            return new View(requireContext());
        }
        FragmentActivity requireActivity = requireActivity();

        // Same builder as the bottom sheet, but with the flag false and a DispatchingThunk built
        // with 3 rather than 2.
        return ExitOfferContent.create(
                inflater,
                container,
                requireActivity,
                exitOfferPlate,
                e_2.j,
                false,
                new DispatchingThunk(this, 3));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first, then the dispatcher is told, so every way of closing the dialog is
        // reported.
        ExitIntentDispatcher.INSTANCE.dispatchDismissed();
    }

    @Override
    public final void onStart() {
        super.onStart();
        int gravity;
        // Gravity is worked out before the dialog checks, from an optional "gravity" argument. No
        // arguments, no key, or an unknown value all give 17.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("gravity");
            if (string != null) {
                // The switch branches on the string's hash, and the equals check inside each case
                // confirms the match. A different string with the same hash still falls back to
                // 17.
                switch (string.hashCode()) {
                    case -1383228885: {
                        if (string.equals("bottom")) {
                            gravity = Gravity.BOTTOM;
                        } else {
                            gravity = 17;
                        }
                        break;
                    }
                    case 115029: {
                        if (string.equals("top")) {
                            gravity = Gravity.TOP;
                        } else {
                            gravity = 17;
                        }
                        break;
                    }
                    default: {
                        gravity = 17;
                        break;
                    }
                }
            } else {
                gravity = 17;
            }
        } else {
            gravity = 17;
        }

        // With no dialog or no window there is nothing to size, so the method returns without
        // changes.
        Dialog dialog = getDialog();
        Window win;
        ViewGroup vg = null;
        Resources resources = getResources();

        if (dialog == null) {
            return;
        }

        win = dialog.getWindow();
        if (win == null) {
            return;
        }

        // A transparent background and zero decor padding let the content's own shape and margins
        // set the look, rather than the default window frame.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Width is 92% of the screen, truncated to whole pixels. For example, 1080 pixels wide
        // gives 993.6, which becomes 993. Height wraps the content.
        win.setLayout((int) (resources.getDisplayMetrics().widthPixels * 0.92f), ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(gravity);
        
        View decorView = win.getDecorView();
        // Clipping is turned off on the decor view only when it is a ViewGroup, so content can
        // draw past its parents' bounds and padding.
        if (decorView instanceof ViewGroup) {
            vg = (ViewGroup) decorView;
        }

        if (vg != null) {
            vg.setClipChildren(false);
        } else return;

        vg.setClipToPadding(false);
    }
}
