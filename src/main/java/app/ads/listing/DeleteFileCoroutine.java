/*
 * One coroutine class serves six result messages, chosen by caseIndex. Cases 0 and 1 report a
 * deleted file and refresh via FileUtilsKt.fileSorter, 2 reports a general failure, and 3 and the
 * default report a name clash. Case 4 reports a successful rename. Every run shows a short Toast
 * on the stored activity and then dismisses the stored dialog. invoke builds a fresh copy through
 * create and runs its body straight away, so nothing in the bodies suspends.
 */
package app.ads.listing;

import android.app.Dialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import pdf.documentreader.pdfreader.documentviewer.R;
import kotlin.ResultKt;

public final class DeleteFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Values 0 to 4 have their own branches; any other value, negatives included, takes the
     * default branch, which gives the same message as case 3.
     */
    public final int caseIndex;
    public final FragmentActivity activity;
    public final Dialog dialog;

    public DeleteFileCoroutine(FragmentActivity fragmentActivity, Dialog dialogWrapper, kotlin.coroutines.Continuation continuation2, int caseIndex) {
        super(2, continuation2);
        this.caseIndex = caseIndex;
        this.activity = fragmentActivity;
        this.dialog = dialogWrapper;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object coroutineScope, kotlin.coroutines.Continuation continuation) {
        switch (caseIndex) {
            case 0:
                Dialog dialog = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog, continuation, 0);
            case 1:
                Dialog dialog2 = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog2, continuation, 1);
            case 2:
                Dialog dialog3 = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog3, continuation, 2);
            case 3:
                Dialog dialog4 = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog4, continuation, 3);
            case 4:
                Dialog dialog5 = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog5, continuation, 4);
            default:
                Dialog dialog6 = this.dialog;
                return new DeleteFileCoroutine(this.activity, dialog6, continuation, 5);
        }
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        switch (caseIndex) {
            case 0:
                DeleteFileCoroutine deleteFileCoroutine = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue = Unit.INSTANCE;
                deleteFileCoroutine.invokeSuspend(unitValue);
                return unitValue;
            case 1:
                DeleteFileCoroutine deleteFileCoroutine2 = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue2 = Unit.INSTANCE;
                deleteFileCoroutine2.invokeSuspend(unitValue2);
                return unitValue2;
            case 2:
                DeleteFileCoroutine deleteFileCoroutine3 = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue3 = Unit.INSTANCE;
                deleteFileCoroutine3.invokeSuspend(unitValue3);
                return unitValue3;
            case 3:
                DeleteFileCoroutine deleteFileCoroutine4 = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue4 = Unit.INSTANCE;
                deleteFileCoroutine4.invokeSuspend(unitValue4);
                return unitValue4;
            case 4:
                DeleteFileCoroutine deleteFileCoroutine5 = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue5 = Unit.INSTANCE;
                deleteFileCoroutine5.invokeSuspend(unitValue5);
                return unitValue5;
            default:
                DeleteFileCoroutine deleteFileCoroutine6 = (DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
                Unit unitValue6 = Unit.INSTANCE;
                deleteFileCoroutine6.invokeSuspend(unitValue6);
                return unitValue6;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (caseIndex) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Each branch hands the resumed value to ResultKt.throwOnFailure before UI work.
                ResultKt.throwOnFailure(obj);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, R.string.file_deleted_successfully, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                // The sorter is read from the shared static at run time, so whatever callback is
                // set then runs; with none set, only the toast and the dismissal happen.
                kotlin.jvm.functions.Function0 function0 = FileUtilsKt.fileSorter;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            // Case 1 repeats case 0: success toast, dismissal and sorter refresh.
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Toast.makeText(this.activity, R.string.file_deleted_successfully, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                kotlin.jvm.functions.Function0 function02 = FileUtilsKt.fileSorter;
                if (function02 != null) {
                    function02.invoke();
                }
                return Unit.INSTANCE;
            // Failure case: fileSorter is not called, so the listing stays as it was.
            case 2:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Name-clash case, with the same message as the default branch.
            case 3:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons4 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Toast.makeText(this.activity, R.string.file_name_alread_exist, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Rename success; unlike the delete cases, it does not invoke fileSorter.
            case 4:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons5 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Toast.makeText(this.activity, R.string.file_renamed_successfully, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return Unit.INSTANCE;
            // Reached for 5 and for any other unexpected case number.
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons6 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Toast.makeText(this.activity, R.string.file_name_alread_exist, Toast.LENGTH_SHORT).show();
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
