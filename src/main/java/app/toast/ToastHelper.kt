/*
 * The shared progress popup (app.helpers.showProgressDialog) under the name the tools' last steps
 * use to close it: dismiss (split done), hide (file protected), cancel.
 */
package app.toast

import app.helpers.dismissProgressDialog

object ToastHelper {
    fun dismiss() = dismissProgressDialog()
    fun hide() = dismissProgressDialog()
    fun cancel() = dismissProgressDialog()
}
