/*
 * Holds a file's name and path, either of which may be null.
 */
package app.db

data class FileNameAndPath(
    val File_Name: String?,
    val File_path: String?
)
