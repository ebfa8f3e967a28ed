/*
 * Holds the outcome of resolving a source: the file, its name, its detected format and whether it
 * is temporary.
 */
package app.office

import java.io.File

data class ResolvedFile(
  val file: File,
  val displayName: String,
  val format: DocumentFormat,
  val temporary: Boolean,
) {
  override fun toString(): String {
    return "Resolved(file=$file, displayName=$displayName, format=$format, temporary=$temporary)"
  }
}
