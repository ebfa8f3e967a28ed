/*
 * Coroutine body that logs a path and asks the observer's AllStorageFilesVM to delete the document
 * stored under that path combined with "/" by StringFormatter.concat. The view model is read from
 * the RecursiveFileObserver when the body runs, not when the task is built.
 */
package app.util;

import android.util.Log;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM;
import kotlinx.coroutines.CoroutineScope;
import strings.StringFormatter;

public final class DeleteDocByPathTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String path;
    public final RecursiveFileObserver observer;

    public DeleteDocByPathTask(String str, Continuation continuation, RecursiveFileObserver recursiveFileObserver) {
        super(2, continuation);
        this.path = str;
        this.observer = recursiveFileObserver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The constructor takes path, continuation, observer in that order, which differs from the
        // other tasks.
        return new DeleteDocByPathTask(path, continuation, this.observer);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDocByPathTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Written on every run, even when no deletion follows.
        Log.e("REC_Deleted_Path2", path);
        AllStorageFilesVM allStorageFilesVM2 = this.observer.allStorageFilesViewModel;
        // A null view model means nothing is deleted and the task still finishes normally.
        if (allStorageFilesVM2 != null) {
            // deleteDocByPath takes a list, so the single path goes into a one-element array that
            // ListUtils.listOf turns into that list.
            allStorageFilesVM2.deleteDocByPath(com.bumptech.glide.ListUtils.listOf(new String[]{StringFormatter.concat("/", path)}));
        }
        return Unit.INSTANCE;
    }
}
