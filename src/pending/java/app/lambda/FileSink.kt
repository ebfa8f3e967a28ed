/*
 * Serializes a value into the file and syncs it to disk before closing, and refuses any write once
 * the shared closed flag is set.
 */
package app.lambda

import java.io.File
import java.io.FileOutputStream

class FileSink(
  file: File,
  serializer: Serializer,
) : FileSinkBase(file, serializer) {
    override suspend fun write(value: Any?): Any? {
        if (closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        // Opening without append truncates the file, so each write replaces its whole contents.
        val fos = FileOutputStream(file)
        fos.use { stream ->
            serializer.writeTo(value, StreamSink(stream))
            // Flush to disk before the stream is closed.
            stream.fd.sync()
        }
        return Unit
    }
}
