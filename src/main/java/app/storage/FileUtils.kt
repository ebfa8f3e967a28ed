/*
 * The file helpers callers reach under this name: the Kotlin library's File.extension and
 * File.readBytes.
 */
package app.storage

import java.io.File

object FileUtils {
    @JvmStatic
    fun getExtension(file: File): String = file.extension

    @JvmStatic
    fun readBytes(file: File): ByteArray = file.readBytes()
}
