/*
 * Marks one file as selected in a file list adapter, one time only, under a guard shared through
 * AppState.isOnboarding. caseIndex picks the variant: 0 works on an AllFilesAdapter through its
 * items and checkedPaths lists, and every other value works on an AllFilesAdapter2 through
 * allFiles and selectedPaths. invoke passes control to dispatch, which builds a fresh instance
 * with the same target and position and runs its invokeSuspend synchronously. Once the guard lets
 * the body through, it sets the flag, notifies textSettingQ, appends the row's path, posts the
 * path list to AppState.fileListLiveData, schedules a DeferredRunnable 100 ms later and requests a
 * full redraw.
 */
package app.filelist;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.f0_2;

import java.util.ArrayList;

import app.ads.listing.AppState;
import app.util.AppUtils;
import deferred.DeferredRunnable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import kotlin.ResultKt;

public final class SelectFileCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    /**
     * Value 0 selects the AllFilesAdapter variant; 1 to 4 select AllFilesAdapter2; dispatch turns
     * any other value into 5.
     */
    public final int caseIndex;
    /**
     * Declared as f0_2; each branch casts it to its concrete adapter type, and a mismatch throws
     * ClassCastException.
     */
    public final f0_2 target;
    /**
     * Index into the adapter's list; one outside the list makes get throw
     * IndexOutOfBoundsException.
     */
    public final int position;

    public SelectFileCoroutine(f0_2 adapter, int position, Continuation completion, int caseIndex) {
        // The arity of 3 matches the three arguments invoke receives.
        super(3, completion);
        this.caseIndex = caseIndex;
        this.target = adapter;
        this.position = position;
    }

    /**
     * Runs a new copy rather than this instance, so the only state carried over is target,
     * position and the variant number. Nothing suspends, so Unit is returned directly.
     */
    public final Unit dispatch(Continuation<Unit> completion) {
        switch (caseIndex) {
            case 0: {
                // Only case 0 expects an AllFilesAdapter; every other branch casts to
                // AllFilesAdapter2.
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter) target, position, completion, 0);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter2) target, position, completion, 1);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter2) target, position, completion, 2);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 3: {
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter2) target, position, completion, 3);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 4: {
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter2) target, position, completion, 4);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            // Reached for negative values and values above 4. For example, caseIndex 9 produces a
            // copy with caseIndex 5, which in turn schedules DeferredRunnable code 18.
            default: {
                SelectFileCoroutine coroutine = new SelectFileCoroutine((AllFilesAdapter2) target, position, completion, 5);
                coroutine.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public Object invoke(Object scope, Object view, Object completion) {
        switch (caseIndex) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
            case 2: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
            case 4: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                View itemView = (View) view;
                return dispatch((Continuation) completion);
            }
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the flag is touched.
        ResultKt.throwOnFailure(result);

        switch (caseIndex) {
            case 0: {
                AllFilesAdapter adapter = (AllFilesAdapter) target;
                // The shared flag makes the body run once. Later calls do nothing until other code
                // clears AppState.isOnboarding.
                if (!AppState.isOnboarding) {
                    // The flag is set before any other step, so if a later step throws it stays
                    // set and the body will not run again.
                    AppState.isOnboarding = true;

                    // textSettingQ is optional; when it is unset, the rest of the body still runs.
                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    // Only this variant reads items and checkedPaths; the others read allFiles and
                    // selectedPaths.
                    ArrayList<AllFiles_RealmDataModel> list = adapter.items;
                    ArrayList<String> paths = adapter.checkedPaths;
                    if (list != null) {
                        // An out-of-range position throws here. A null list, null entry or null
                        // path simply skips the add.
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                // Paths are not deduplicated; if the flag is cleared and the same
                                // row is picked again, its path appears twice.
                                paths.add(path);
                            }
                        }
                    }

                    // The list is posted even when nothing was added, so observers still receive
                    // the current selection.
                    AppState.fileListLiveData.postValue(paths);
                    // The no-argument Handler binds to the calling thread's Looper, so this body
                    // must run on a thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    // The code given to DeferredRunnable is 13 plus the variant number: 13 here,
                    // 14 to 17 for cases 1 to 4, and 18 for the default case.
                    handler.postDelayed(new DeferredRunnable(adapter, 13), 100);
                    // This is called synchronously after scheduling, so the redraw request comes
                    // before the deferred task runs.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                AllFilesAdapter2 adapter = (AllFilesAdapter2) target;
                // The flag is shared across all variants and both adapter types, so one selection
                // blocks every other variant until the flag is cleared.
                if (!AppState.isOnboarding) {
                    AppState.isOnboarding = true;

                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    ArrayList<AllFiles_RealmDataModel> list = adapter.allFiles;
                    // This list is changed in place and is also the object posted below.
                    ArrayList<String> paths = adapter.selectedPaths;
                    if (list != null) {
                        // Same bounds rule as case 0: a bad position throws and a null at any step
                        // skips the add.
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }

                    AppState.fileListLiveData.postValue(paths);
                    Handler handler = new Handler();
                    // Uses code 14 for this variant.
                    handler.postDelayed(new DeferredRunnable(adapter, 14), 100);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 2: {
                AllFilesAdapter2 adapter = (AllFilesAdapter2) target;
                if (!AppState.isOnboarding) {
                    AppState.isOnboarding = true;

                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    ArrayList<AllFiles_RealmDataModel> list = adapter.allFiles;
                    ArrayList<String> paths = adapter.selectedPaths;
                    if (list != null) {
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }

                    AppState.fileListLiveData.postValue(paths);
                    Handler handler = new Handler();
                    // Uses code 15 for this variant.
                    handler.postDelayed(new DeferredRunnable(adapter, 15), 100);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 3: {
                AllFilesAdapter2 adapter = (AllFilesAdapter2) target;
                if (!AppState.isOnboarding) {
                    AppState.isOnboarding = true;

                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    ArrayList<AllFiles_RealmDataModel> list = adapter.allFiles;
                    ArrayList<String> paths = adapter.selectedPaths;
                    if (list != null) {
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }

                    AppState.fileListLiveData.postValue(paths);
                    Handler handler = new Handler();
                    // Uses code 16 for this variant.
                    handler.postDelayed(new DeferredRunnable(adapter, 16), 100);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 4: {
                AllFilesAdapter2 adapter = (AllFilesAdapter2) target;
                if (!AppState.isOnboarding) {
                    AppState.isOnboarding = true;

                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    ArrayList<AllFiles_RealmDataModel> list = adapter.allFiles;
                    ArrayList<String> paths = adapter.selectedPaths;
                    if (list != null) {
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }

                    AppState.fileListLiveData.postValue(paths);
                    Handler handler = new Handler();
                    // Uses code 17 for this variant.
                    handler.postDelayed(new DeferredRunnable(adapter, 17), 100);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                // Reached for caseIndex 5, the value dispatch assigns to any index outside 0 to 4.
                AllFilesAdapter2 adapter = (AllFilesAdapter2) target;
                if (!AppState.isOnboarding) {
                    AppState.isOnboarding = true;

                    Function1<Boolean, Unit> textQ = AppUtils.textSettingQ;
                    if (textQ != null) {
                        textQ.invoke(Boolean.TRUE);
                    }

                    ArrayList<AllFiles_RealmDataModel> list = adapter.allFiles;
                    ArrayList<String> paths = adapter.selectedPaths;
                    if (list != null) {
                        AllFiles_RealmDataModel model = list.get(position);
                        if (model != null) {
                            String path = model.getFile_path();
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }

                    AppState.fileListLiveData.postValue(paths);
                    Handler handler = new Handler();
                    // Uses code 18, the last value in the sequence that starts at 13.
                    handler.postDelayed(new DeferredRunnable(adapter, 18), 100);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
        // Returned whether or not the guard let the body run.
        return Unit.INSTANCE;
    }
}
