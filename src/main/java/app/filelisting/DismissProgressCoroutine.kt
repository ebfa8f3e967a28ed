/*
 * Ends a batch operation by closing the progress dialog, then clearing the selection.
 */
package app.filelisting

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

fun FileListingActivity.dismissProgressCoroutine() {
    Progress_popup_Dia.dismiss()
    resetSelection()
}
