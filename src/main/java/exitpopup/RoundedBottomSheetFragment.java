/*
 * A bottom-sheet fragment that shows the exit popup. It uses the pending exit decision from
 * AdsLoadState, or a suppressed, non-premium decision when none is set. On dismissal it tells the
 * exit-intent dispatcher. When it starts, it adjusts the sheet's behaviour and lets the sheet
 * height wrap its content.
 */
package exitpopup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.compose.DispatchingThunk;
import app.iap.ExitIntentDispatcher;
import app.iap.PopupDecision;
import app.iap.SuppressedPopup;
import app.popup.PopupHelper;
import app.premium.NoPremiumState;
import app.resources.StyleIds;

import popup.PopupSession;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sheets.BaseBottomSheetFragment;
import sheets.BottomSheetDialog;

import androidx.appcompat.app.AppCompatDialog;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class RoundedBottomSheetFragment extends BaseBottomSheetFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), StyleIds.RoundedBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // A null pending decision is replaced below, so the inflater always receives a decision.
        PopupDecision decision = PopupSession.lastPopupAction;
        if (decision == null) {
            decision = new SuppressedPopup(NoPremiumState.INSTANCE);
        }

        FragmentActivity activity = this.requireActivity();
        activity.getClass();
        // The popup view is built by the shared helper, which is also what the gravity-based
        // dialog fragment uses, so both present the same content.
        return PopupHelper.inflateExitPopup(inflater, container, activity, decision, new DispatchingThunk(this, 16));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.getClass();
        super.onDismiss(dialog);
        // Runs after the base dismissal, so the dispatcher learns of every dismissal, whatever
        // closed the dialog.
        ExitIntentDispatcher.INSTANCE.dispatchDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        AppCompatDialog sheetDialog;
        // Only the custom BottomSheetDialog made in onCreateDialog gets the sheet adjustments; any
        // other dialog is left untouched.
        if (dialog instanceof BottomSheetDialog) {
            sheetDialog = (AppCompatDialog) dialog;
        } else {
            sheetDialog = null;
        }

        if (sheetDialog != null) {
            // The sheet container can be missing, for example before the content is attached, so
            // the null check guards the behaviour lookup.
            View sheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                behavior.setSkipCollapsed(true);
                behavior.setState(3);
                ViewGroup.LayoutParams layoutParams = sheet.getLayoutParams();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the sheet is only as tall as its
                // content rather than filling the screen.
                layoutParams.height = -2;
                sheet.setLayoutParams(layoutParams);
            }
        }
    }
}
