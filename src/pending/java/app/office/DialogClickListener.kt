/*
 * Handles a click in one of four dialogs, chosen by kind, with owner and choices cast to what that
 * dialog supplied. Kind 0 acts on an OfficeDocumentView's save choice. Kind 1 submits the password
 * typed into an EditText. Kind 2 applies the chosen line spacing as a paragraph format. Any other
 * kind takes the chosen Pair, calls the function in its second element and shows the resulting
 * EditStatus. which is used as an index into choices, so it must be a valid position.
 */
package app.office

import android.content.DialogInterface
import android.os.Environment
import android.widget.EditText
import app.billing2.BillingAuth
import app.callbacks2.ActionHandler
import java.io.File
import office.viewer.FormatToolbar
import office.viewer.SheetPresenter

class DialogClickListener(
    val kind: Int,
    val owner: Any?,
    val choices: Any?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val view = owner as OfficeDocumentView
                val choice = (choices as List<AutoAdvancer>)[which]
                // done runs at the end of every kind 0 path, either directly or through
                // saveHandler after a save.
                val done = OfficeViewCallback(view, 5)
                // With no active document nothing is saved, and done is called immediately.
                if (!view.hasActiveDocument()) {
                    done.invoke(null)
                } else {
                    val saveHandler = ActionHandler(5, view, done)
                    when (choice) {
                        AutoAdvancer.SAVE -> view.performSave(OverwriteMode.INSTANCE, saveHandler)
                        AutoAdvancer.SAVE_AS_NEW -> {
                            val source = view.sourceInfo as? FileSource
                            // Falls back to the app's internal files directory when the external
                            // documents directory is unavailable.
                            var file = view.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: view.context.filesDir
                            file.mkdirs()
                            val wordExtensions = OfficeFormats.wordExtensions
                            val displayName = source?.displayName ?: "document"
                            // A missing display name becomes "document" before editedFileName
                            // derives the new name.
                            val fileName = OfficeFormats.editedFileName(displayName)
                            val sourceDir = source?.file?.absoluteFile?.parentFile
                            // Prefer saving next to the original file when that folder is writable
                            val directory: File = if (sourceDir != null && sourceDir.isDirectory && sourceDir.canWrite()) sourceDir else file
                            file = File(directory, fileName)
                            if (file.exists()) {
                                // With no dot, baseName is the whole name and extension is empty.
                                // If "report.docx" is taken, the loop tries "report (2).docx",
                                // then "report (3).docx"; "notes" becomes "notes (2)".
                                val baseName: String = fileName.substringBeforeLast('.', fileName)
                                val extension: String = fileName.substringAfterLast('.', "")
                                var counter: Int = 2

                                // Append " (n)" until the name is free
                                while (true) {
                                    val builder: StringBuilder = StringBuilder()
                                    if (extension.length == 0) {
                                        builder.append(baseName)
                                        builder.append(" (")
                                        builder.append(counter)
                                        builder.append(')')
                                    } else {
                                        builder.append(baseName)
                                        builder.append(" (")
                                        builder.append(counter)
                                        builder.append(").")
                                        builder.append(extension)
                                    }

                                    val candidateName = builder.toString()
                                    file = File(directory, candidateName)
                                    if (!file.exists()) {
                                        break
                                    }

                                    ++counter
                                }
                            }

                            // The free file reaches the save as a CopyFileAction, while SAVE uses
                            // OverwriteMode.
                            view.performSave(CopyFileAction(file), saveHandler)
                        }
                        AutoAdvancer.CONVERT -> {
                            // Calls tryClose(false), reloads the view with its current options,
                            // then reports done without saving.
                            view.tryClose(false)
                            view.loadOptions(view.options)
                            done.invoke(null)
                        }
                        AutoAdvancer.CANCEL -> done.invoke(null)
                    }
                }

                return
            }
            1 -> {
                val auth = owner as BillingAuth
                val password = (choices as EditText).text.toString()
                auth.submitPassword(password)
                return
            }
            2 -> {
                (owner as FormatToolbar).applyFormat(OfficeParagraphFormat(lineSpacing = (choices as List<OfficeLineSpacing>)[which]))
                return
            }
            else -> {
                (owner as SheetPresenter).showEditError(
                    (((choices as ArrayList<*>)[which] as Pair<*, *>).second as () -> Any?).invoke() as EditStatus
                )
                return
            }
        }
    }
}
