/*
 * Wraps a local file as a document source: resolve checks that it is an existing regular file,
 * picks the format from its name and returns a non-temporary ResolvedFile.
 */
package app.office

import android.content.Context
import java.io.File

class FileSource(
  val file: File,
) {
  val displayName: String = file.name

  fun resolve(context: Context): ResolvedFile {
    // Directories and missing paths both fail here, before any format lookup is attempted.
    if (!file.isFile) {
      throw ImageDecodeException("no such file: ${file.path}")
    }
    val format = DocumentFormat.fromFileName(this.displayName)
    return ResolvedFile(file, displayName, format, temporary = false)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FileSource) return false
    if (file != other.file) return false
    if (displayName != other.displayName) return false
    return true
  }

  override fun hashCode(): Int {
    return 31 * file.hashCode() + displayName.hashCode()
  }

  override fun toString(): String {
    return "OfFile(file=$file, displayName=$displayName)"
  }
}
