/*
 * The file opener (app/main/tasks/OpenFileCoroutine) closes the shared progress popup under this
 * name before it opens the next file: the one helper is app.toast.ToastHelper.
 */
package app.ui

typealias ToastHelper = app.toast.ToastHelper
