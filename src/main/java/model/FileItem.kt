/*
 * One PDF picked for a merge, split or protect task, as MergeSplitActivity.scanPdfFiles fills it
 * and MergePdfTask reads it (PdfFileItem is the merge task's name for it): name, path, size, date,
 * page count, the password a locked file was opened with, and the locked/corrupted/stop flags.
 */
package model

class FileItem {
    var name: String? = null
    var path: String = ""
    var size: Long = 0L
    var dateModified: Long = 0L
    var pageCount: Int = 0
    var password: String? = null
    var isLocked: Boolean = false
    var isCorrupted: Boolean = false
    var stopsMerge: Boolean = false
    val fileName: String? get() = name
    val filePath: String get() = path
}

typealias PdfFileItem = FileItem
