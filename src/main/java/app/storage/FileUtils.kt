/*
 * The file helpers callers reach under this name: the Kotlin library's File.extension,
 * File.nameWithoutExtension and File.readBytes.
 */
package app.storage

import java.io.File

object FileUtils {
    @JvmStatic
    fun getExtension(file: File): String = file.extension

    @JvmStatic
    fun readBytes(file: File): ByteArray = file.readBytes()

    @JvmStatic
    fun getFileExtension(file: File): String = file.extension

    /** The name without its extension (the rename dialog's starting text). */
    @JvmStatic
    fun getFileName(file: File): String = file.nameWithoutExtension
}
