/*
 * Coroutine body that updates storage records after a file operation on its owner, a
 * FileActionHelper. Mode 0 rewrites a renamed file's path, and mode 1 deletes the record of a
 * removed file. create copies owner and mode into a fresh instance, and invoke runs that
 * instance's body at once with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.ads.listing

import android.util.Log

import java.io.File

class FileOperationCoroutine(
    private val owner: FileActionHelper,
    continuation: kotlin.coroutines.Continuation<Any?>?,
    private val mode: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, continuation), (kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Any?>) -> Any? {

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return FileOperationCoroutine(owner, completion as kotlin.coroutines.Continuation<Any?>, mode)
    }

    /**
     * invokeSuspend is called directly on the new instance, so this returns Unit only after the
     * update has run.
     */
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Any?>): Any? {
        val coroutine = create(scope, completion) as FileOperationCoroutine
        coroutine.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (mode) {
            0 -> {
                // Mode 0: store the file's new path

                result.getOrThrow()

                // Nothing is updated when storageVM is null.
                owner.storageVM?.let { viewModel ->

                    val oldPath1 = "/" + owner.oldPath
                    val newPath1 = "/" + owner.newPath
                    val fileName = File(owner.newPath.toString()).name

                    viewModel.updateStorageFilePath(oldPath1, newPath1, fileName)
                }

                return Unit
            }

            else -> {
                // Mode 1: remove the deleted file's path

                result.getOrThrow()

                owner.deletedPath?.let { path ->
                    Log.e("REC_Deleted_Path4", path)
                }

                // The deleted path is wrapped in a one-element array and passed through q7.y_2.L.
                owner.storageVM?.deleteDocByPath(q7.y_2.L(arrayOf(owner.deletedPath.toString())))

                return Unit
            }
        }
    }

}
