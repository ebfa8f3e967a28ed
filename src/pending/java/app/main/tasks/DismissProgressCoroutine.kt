/*
 * Hides Progress_popup_Dia if it is showing, then always calls resetSelectionUi.
 */
package app.main.tasks

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

fun MainActivity.dismissProgressCoroutine() {
    if (Progress_popup_Dia.isShowing) {
        Progress_popup_Dia.dismiss()
    }
    resetSelectionUi()
}
