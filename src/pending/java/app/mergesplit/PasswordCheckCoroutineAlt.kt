/*
 * Same flow as passwordCheckCoroutine: it prompts for the item's password. A non-empty answer is
 * written through the Ref and the path is added to selectedFiles; an empty one dismisses the
 * progress dialog.
 */
package app.mergesplit

import kotlin.jvm.internal.Ref
import model.PdfFileItem
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun MergeSplitActivity.passwordCheckCoroutineAlt(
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
