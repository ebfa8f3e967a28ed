/*
 * How a save treats the open document: COPY writes a copy and keeps the source, OVERWRITE_SOURCE
 * replaces the file the document was opened from.
 */
package app.editor

enum class SaveMode { COPY, OVERWRITE_SOURCE }
