/*
 * Asks for the password of the PDF item held in the Ref. A non-empty answer is stored on that item
 * and its path is added to selectedFiles; otherwise the progress dialog closes.
 */
package app.mergesplit

import kotlin.jvm.internal.Ref
import model.PdfFileItem
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun MergeSplitActivity.passwordCheckCoroutine(
    fileItemRef: Ref.ObjectRef<PdfFileItem>,
) {
    val fileName = fileItemRef.element.filePath
    password = fileCallback.requestPassword(fileName)
    if (password.length > 0) {
        fileItemRef.element.password = password
        selectedFiles.add(fileItemRef.element.filePath)
    } else {
        progress_popup_Dia.dismiss()
    }
}
