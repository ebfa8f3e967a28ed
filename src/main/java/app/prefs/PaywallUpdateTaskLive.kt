/*
 * The two task bodies live code runs through one coroutine class, picked by label: 1 counts rows
 * by extension through the database and hands the (live) count to a callback; 7 reacts to a moved
 * file by updating the home paths and posting a new-file notification. create() copies firstArg
 * and secondArg into a fresh instance keeping extraSlot; invoke() calls create() and then
 * invokeSuspend() straight away, and no body suspends, so each body runs to completion
 * synchronously. (The R8-merged first-commit class also held a DataStore write, a Compose setup
 * launch and the paywall fragments' UiState refreshes, which no live caller builds; it stands
 * whole in app.prefs.merged, pending.)
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.prefs

import android.content.res.Resources
import android.util.Log
import androidx.room.util.appendPlaceholders
import app.ads.listing.AppState
import app.ads.listing.RecursiveFileObserver
import app.database.AppDatabase
import app.database.QueryFiles
import java.io.File
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import notification.NewFileNotifier
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

// One coroutine body per label; extraSlot holds the receiver passed in through the constructor.
class PaywallUpdateTask : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Selects the body invokeSuspend runs: 1, or any other value for the file-move branch, which
     * create() always rebuilds with label 7.
     */
    @JvmField
    val label: Int

    /** The receiver of each body (the callback for label 1, the file observer for label 7). */
    @JvmField
    var extraSlot: Any?

    @JvmField
    val firstArg: Any?

    @JvmField
    val secondArg: Any?

    constructor(
        extraSlot: Any?,
        firstArg: Any?,
        secondArg: Serializable?,
        completion: Continuation<Any?>?,
        label: Int
    ) : super(2, completion) {
        // Arity 2 passed to super matches the Function2 shape that invoke(value, completion)
        // implements.
        this.label = label
        this.extraSlot = extraSlot
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // secondArg is cast because the constructor takes Serializable?; label 1 carries an
        // Array<String> and label 7 a File, and both are Serializable on the JVM.
        val continuation = completion as Continuation<Any?>
        return PaywallUpdateTask(extraSlot, firstArg, secondArg as Serializable?, continuation, if (label == 1) 1 else 7) as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Continuation<Any?>): Any? {
        val task = create(value, completion) as PaywallUpdateTask
        task.invokeSuspend(Result.success(Unit))
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each branch casts these to the types it expects, so arguments that do not match the
        // label throw ClassCastException.
        val first = firstArg
        val second = secondArg
        when (label) {
            1 -> {
                // The callback is always invoked, receiving null when the view model has no
                // database.
                val callback = extraSlot as Function1<Any?, Any?>
                val db = (first as HomeVM).database
                val value = if (db != null) {
                    val extensions = second as Array<String>
                    val fileDao = db as AppDatabase
                    val builder =
                        StringBuilder("select count (extension) from all_files_data where extension IN (")
                    // The array size is passed so the IN list can hold one slot per extension,
                    // with the extensions themselves bound through QueryFiles.
                    appendPlaceholders(builder, extensions.size)
                    // The closing parenthesis ends the IN list opened in the builder's initial
                    // text.
                    val sql = builder.append(") ").toString()
                    val query = QueryFiles(sql, extensions, 0)
                    // The query goes in together with the all_files_data table name and false;
                    // whatever this call returns becomes the callback's argument.
                    fileDao.database.invalidationTracker.createLiveData(arrayOf("all_files_data"), false, query)
                } else null
                callback.invoke(value)
                return Unit
            }

            else -> {
                // Label 7 reacts to a moved file: the observer is the receiver, first is the path
                // string and second is the moved File.
                val observer = extraSlot as RecursiveFileObserver
                val view = observer.homeViewModel
                val file = second as File
                val path = first as String

                // When the home view model is present, it receives the from and to paths, each
                // with a leading slash, plus the file name.
                if (view != null) {
                    view.updateFilePath(
                        "/" + observer.movedFromPath,
                        ("/" + observer.movedToPath),
                        file.getName()
                    )
                }
                Log.e("FileMove_To1_update", path)
                // A notification is considered when the observer was started or the path contains
                // com.whatsapp. isStarted is cleared in either case, so a started observer
                // triggers this once until it is set again.
                if (observer.isStarted || path.contains("com.whatsapp", false)) {
                    // While AppState.isLocked is true no notification is posted, but isStarted is
                    // still reset below.
                    if (!AppState.isLocked) {
                        Log.e("NewNotiLaunched", "Launched")
                        val context = observer.application
                        if (context != null) {
                            // A missing application, resources, title or notifier skips the
                            // notification without any error.
                            var resources: Resources? =
                                context.resources
                            if (resources != null) {
                                val title =
                                    resources.getString(R.string.new_file_found)
                                if (title != null) {
                                    val notifier: NewFileNotifier? =
                                        observer.notifier
                                    if (notifier != null) {
                                        // The text is the new-file title, a space and the file
                                        // name, with the absolute path as the second argument.
                                        notifier.showNotification(
                                            title + " " + file.getName(),
                                            file.getAbsolutePath()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    observer.isStarted = false
                }

                return Unit
            }
        }
    }
}
