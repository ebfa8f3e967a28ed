/*
 * The file scope FileSink extends and FileListUpdater.updateButton reads: the file, its
 * serializer, the shared closed flag, and read/write of the stored value.
 */
package app.lambda

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

abstract class FileSinkBase(val file: File, val serializer: Any?) {
    val closed = AtomicBoolean(false)

    /** The stored value; a scope that can only write has none. */
    open suspend fun read(): Any? = null

    abstract suspend fun write(value: Any?): Any?
}
