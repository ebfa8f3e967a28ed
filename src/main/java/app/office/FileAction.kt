/*
 * Acts as a one-argument function on file, whose argument type depends on mode. Mode 1 writes into
 * a temporary file in the same folder before renaming, and falls back to writing the target
 * directly if the rename fails. The temporary file is deleted in every case. In the other modes a
 * failed rename is replaced by an overwriting copy.
 */
package app.office

import java.io.File

/**
 * File operations on [file]: resolves a child name (mode 0), writes bytes through a temporary file (mode 1), or
 * moves a finished temporary file onto [file] (other modes).
 */
class FileAction(val file: File, val mode: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (mode) {
      0 -> return File(file, p1 as String)
      1 -> {
        val data = p1 as ByteArray
        val target = file
        // A file with no parent folder fails here with IllegalStateException before any file is
        // created.
        val parent = checkNotNull(target.absoluteFile.parentFile) { "no folder for ${target.path}" }
        val temp = File.createTempFile(".office-save", ".tmp", parent)
        try {
          temp.writeBytes(data)
          if (!temp.renameTo(target)) target.writeBytes(data)
        } finally {
          temp.delete()
        }
        return Unit
      }
      else -> {
        val temp = p1 as File
        val target = file
        // After a fallback copy the temporary file is left in place.
        if (!temp.renameTo(target)) temp.copyTo(target, overwrite = true)
        return Unit
      }
    }
  }
}
