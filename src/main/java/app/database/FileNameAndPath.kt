/*
 * Holds one file's nullable name and path, with readable text output.
 */
package app.database

data class FileNameAndPath(val File_Name: String?, val File_path: String?) {
    override fun toString(): String {
        return "FileNameAndPath(File_Name=$File_Name, File_path=$File_path)"
    }
}
