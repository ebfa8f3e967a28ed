/*
 * Coroutine body that deletes the document at the observer's moveFromAbsolutePath through its
 * AllStorageFilesVM. Both fields are read from the RecursiveFileObserver when the body runs, so
 * later changes to the observer decide what is deleted.
 */
package app.util;

import android.util.Log;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteDocByRecord extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecursiveFileObserver observer;

    public DeleteDocByRecord(RecursiveFileObserver recursiveFileObserver, Continuation continuation) {
        super(2, continuation);
        this.observer = recursiveFileObserver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteDocByRecord(this.observer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDocByRecord) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Read once here for the log; the delete below reads the field again.
        String moveFromAbsolutePath = observer.moveFromAbsolutePath;
        if (moveFromAbsolutePath != null) {
            // Logged only when the path is set.
            Log.e("REC_Deleted_Path4", moveFromAbsolutePath);
        }
        AllStorageFilesVM allStorageFilesVM2 = observer.allStorageFilesViewModel;
        if (allStorageFilesVM2 != null) {
            // When the path is null, String.valueOf passes the four-letter text null as the path,
            // because only the view model is checked.
            allStorageFilesVM2.deleteDocByPath(com.bumptech.glide.ListUtils.listOf(new String[]{String.valueOf(observer.moveFromAbsolutePath)}));
        }
        return Unit.INSTANCE;
    }
}
