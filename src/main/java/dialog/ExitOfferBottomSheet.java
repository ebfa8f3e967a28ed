/*
 * Shows the exit-offer content in a rounded bottom-sheet dialog. onCreateView builds the content
 * from the shared ExitOfferPlate held in e_2.i and passes true where ExitOfferDialog passes false.
 * If no plate is set, it shows an empty placeholder View instead of failing. When the sheet is
 * dismissed, ExitIntentDispatcher is told. Each time the fragment starts, the sheet is opened
 * expanded and sized to its content.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.compose.DispatchingThunk;
import app.iap.ExitIntentDispatcher;
import app.resources.StyleIds;

import com.bumptech.glide.e_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate;

import pdf.documentreader.pdfreader.documentviewer.R;

import androidx.appcompat.app.AppCompatDialog;

import sheet.BaseBottomSheetFragment;
import sheet.BottomSheetDialog;

public final class ExitOfferBottomSheet extends BaseBottomSheetFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning a BottomSheetDialog here is what lets onStart's instanceof check find the
        // sheet. Any other dialog type makes onStart do nothing.
        return new BottomSheetDialog(requireContext(), StyleIds.RoundedBottomSheetDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plate is read from shared static state at view creation time, so it must be set
        // before this fragment is shown.
        ExitOfferPlate exitOfferPlate = e_2.i;
        if (exitOfferPlate == null) {
            return new View(requireContext());
        }
        FragmentActivity requireActivity = requireActivity();
        return ExitOfferContent.create(
                inflater, 
                container, 
                requireActivity, 
                exitOfferPlate, 
                e_2.j, 
                true, 
                new DispatchingThunk(this, 2));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first so the fragment finishes its own dismissal before the dispatcher is
        // notified. This also happens when the placeholder view was shown.
        ExitIntentDispatcher.INSTANCE.dispatchDismissed();
    }

    @Override
    public final void onStart() {
        AppCompatDialog dialogView;
        super.onStart();

        // The dialog exists only after super.onStart, so this lookup must follow it.
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            dialogView = (BottomSheetDialog) dialog;
        } else {
            dialogView = null;
        }
        if (dialogView == null) return;
        
        // The sheet container is looked up inside the dialog. If it is not there, the sheet is
        // left as the dialog made it.
        View sheet = dialogView.findViewById(R.id.design_bottom_sheet);
        if (sheet == null) return;

        // Open the sheet fully expanded and let it wrap its content
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setSkipCollapsed(true);
        behavior.setState(3);

        // The params object is changed and then set back, so the view lays itself out again with
        // the new height.
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.height = -2;
        sheet.setLayoutParams(lp);
    }
}
