/*
 * One coroutine class serves five outcomes, chosen by caseIndex, all acting on the stored
 * activity. Cases 0 and 1 open the SD card permission dialog through DialogUtils, and 2 shows the
 * corrupt-file message. Case 3 shows a fixed "Permission denied" text, and the default shows the
 * duplicate-success message. As with the other coroutine classes here, invoke builds a fresh copy
 * through create and runs its body at once, and every body returns UnitValue.instance without
 * suspending.
 */
package app.ads.listing;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import pdf.documentreader.pdfreader.documentviewer.R;
import kotlin.ResultKt;

public final class FileOpenCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Values 0 to 3 have their own branches; anything else, negatives included, runs the default
     * branch, and create turns it into 4.
     */
    public final int caseIndex;
    public final FragmentActivity activity;

    public FileOpenCoroutine(FragmentActivity fragmentActivity, kotlin.coroutines.Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.activity = fragmentActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        switch (caseIndex) {
            case 0:
                return new FileOpenCoroutine(this.activity, continuation2, 0);
            case 1:
                return new FileOpenCoroutine(this.activity, continuation2, 1);
            case 2:
                return new FileOpenCoroutine(this.activity, continuation2, 2);
            case 3:
                return new FileOpenCoroutine(this.activity, continuation2, 3);
            default:
                return new FileOpenCoroutine(this.activity, continuation2, 4);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0:
                FileOpenCoroutine fileOpenCoroutine = (FileOpenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
                Unit unitValue = Unit.INSTANCE;
                fileOpenCoroutine.invokeSuspend(unitValue);
                return unitValue;
            case 1:
                FileOpenCoroutine fileOpenCoroutine2 = (FileOpenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
                Unit unitValue2 = Unit.INSTANCE;
                fileOpenCoroutine2.invokeSuspend(unitValue2);
                return unitValue2;
            case 2:
                FileOpenCoroutine fileOpenCoroutine3 = (FileOpenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
                Unit unitValue3 = Unit.INSTANCE;
                fileOpenCoroutine3.invokeSuspend(unitValue3);
                return unitValue3;
            case 3:
                FileOpenCoroutine fileOpenCoroutine4 = (FileOpenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
                Unit unitValue4 = Unit.INSTANCE;
                fileOpenCoroutine4.invokeSuspend(unitValue4);
                return unitValue4;
            default:
                FileOpenCoroutine fileOpenCoroutine5 = (FileOpenCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
                Unit unitValue5 = Unit.INSTANCE;
                fileOpenCoroutine5.invokeSuspend(unitValue5);
                return unitValue5;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (caseIndex) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Cases 0 and 1 open the same dialog for the stored activity.
                DialogUtils.showSdCardPermissionDialog(this.activity);
                return Unit.INSTANCE;
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                DialogUtils.showSdCardPermissionDialog(this.activity);
                return Unit.INSTANCE;
            case 2:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The text comes from the activity's resources and shows with duration 0,
                // Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.corrupt_file_selected), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            case 3:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons4 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The only message here written as a literal, so the string resources do not
                // translate it.
                Toast.makeText(this.activity, "Permission denied", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons5 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Default branch, reached by case 4 and by any other number.
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.duplicate_successfully), Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
        }
    }
}
