/*
 * What MergePdfTask reports to the merge screen: progress after each copied page (file index,
 * file count, running page total) and the end (output path, success, whether it failed with an
 * exception).
 */
package listener

interface MergeListener {
    fun onMergeProgress(fileIndex: Int, totalFiles: Int, totalPages: Int)
    fun onMergeFinished(outputPath: String?, success: Boolean, failed: Boolean)
}
