/*
 * Coroutine body that turns an existing dialog into a password-entry form. It hides a progress
 * icon, titles the dialog, makes the text field a masked and focused password input, and asks for
 * the keyboard. It then makes the confirm button only dismiss the dialog. Every step touches
 * views, so it must be resumed on the main thread.
 */
package app.adapters;

import android.view.View;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class SetPasswordSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView progressIcon;
    public final EditText passwordInput;
    public final TextView titleText;
    public final MergeSplitActivity activity;
    public final Button confirmButton;
    public final Dialog dialog;
    public SetPasswordSuspendLambda(ImageView progressIcon, TextView titleText, MergeSplitActivity activity, EditText passwordInput, Dialog dialog, Button confirmButton, Continuation completion)
    {
        super(2, completion);
        this.progressIcon = progressIcon;
        this.titleText = titleText;
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
        this.confirmButton = confirmButton;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetPasswordSuspendLambda(progressIcon, titleText, activity, passwordInput, dialog, confirmButton, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh copy through create, bound to the given continuation, and
        // starts it with UnitValue as the resumed value; the scope argument itself is not read.
        return ((SetPasswordSuspendLambda) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
            // The resumed value passes through throwIfFailed first, so any throw there happens
            // before any view changes.
            ResultKt.throwOnFailure(object);
            // 8 is View.GONE, which also removes the icon from the layout.
            progressIcon.setVisibility(View.GONE);
            // The title is the two strings joined by one space, for example "Set" and "Password"
            // give "Set Password".
            titleText.setText(activity.getResources().getString(R.string.set) + " " + activity.getResources().getString(R.string.password));
            this.passwordInput.setHint(activity.getResources().getString(R.string.password));
            // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so typed
            // characters are masked.
            this.passwordInput.setInputType(129);
            this.passwordInput.requestFocus();
            Window window = dialog.getWindow();
            if (window != null) {
                // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which shows the keyboard when the window
                // gains focus. It is skipped when the dialog has no window.
                window.setSoftInputMode(5);
            }

            // Mode 0 of DialogDismissListener only dismisses; the typed text is not read here.
            confirmButton.setOnClickListener(new DialogDismissListener(this.dialog, 0));
            return Unit.INSTANCE;
    }
}
