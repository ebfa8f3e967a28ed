/*
 * ResultUtils subclass carrying a file to copy, printed as Copy(file=...).
 */
package app.office

import db.ResultUtils
import java.io.File

data class CopyFileAction(val file: File) : ResultUtils(){
    override fun toString(): String {
        return "Copy(file=$file)"
    }
}
