/*
 * Acts as a one-argument callback whose kind, fixed at construction, decides how the value is cast
 * and handled. Kind 0 shares the file at the target's path through the hosting activity. Kind 4
 * sets match-case for find, kind 5 reports a save result in a toast, and kind 6 updates the
 * spreadsheet selection text. The other kinds only cast the value. Every call returns Unit, and a
 * value of the wrong type throws ClassCastException at the cast.
 */
package app.office

import android.widget.Toast
import app.viewer.ViewerCallback
import office.viewer.OfficeShareTarget
import office.viewer.PageMode
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity
import app.ads.listing.shareFile
import java.io.File

class OfficeViewCallback(
    private val owner: OfficeDocumentView,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val target = value as OfficeShareTarget
                owner.listener?.let {
                    (it.host as AppActivity).shareFile(File(target.path))
                }
            }

            // These events are only type-checked; nothing else reacts to them
            1 -> {
                value as Set<*>
                owner.listener
            }
            2 -> {
                value as Boolean
                owner.listener
            }
            3 -> {
                value as Boolean
                owner.listener
            }
            4 -> owner.setFindMatchCase(value as Boolean)
            5 -> {
                // A null result shows nothing.
                val result = value as OfficeSaveResult?
                if (result != null) {
                    // On success the short toast names the saved file, or uses an empty name when
                    // file is null. A failure shows the error's message, or the generic failure
                    // string, for longer.
                    if (result.error == null) {
                        Toast.makeText(
                            owner.context,
                            owner.context.getString(R.string.office_saved_to, result.file?.name ?: ""),
                            Toast.LENGTH_SHORT,
                        ).show()
                    } else {
                        Toast.makeText(
                            owner.context,
                            result.error?.message ?: owner.context.getString(R.string.office_save_failed),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
            }

            6 -> {
                val capsLock = value as Boolean
                owner.listener?.let {
                    val activity = it.host as AppActivity
                    // Only spreadsheet documents react to this event.
                    if (activity.fileType == DocumentFamily.SHEET) {
                        if (capsLock) {
                            // When there is no presenter, the handler is invoked directly with an
                            // empty string, so the activity is still updated.
                            val handler = ViewerCallback(activity, 4)
                            val presenter = owner.presenter
                            if (presenter != null) {
                                presenter.loadText(handler)
                            } else {
                                handler.invoke("")
                            }
                        } else {
                            // Turning the flag off clears the selected text shown by the activity.
                            AppActivity.updateExcelSelected(activity, "")
                        }
                    }
                }
            }

            7 -> {
                value as PageMode
                owner.listener
            }
            8 -> {
                value as Boolean
                owner.listener
            }
            else -> {
                value as Boolean
                owner.listener
            }
        }
        return Unit
    }
}
