/*
 * One callback object serves several owners, and the integer type picks the branch: types 0 and 1
 * open a path from the file manager screens, types 2 to 7 re-sort a fragment's file list, and any
 * other value records a language choice. Arguments arrive untyped, and each branch casts target,
 * param1 and param2 to what its owner passes, so a mismatched pairing throws ClassCastException.
 * Office and text files go to AppActivity, images to ImageViewerActivity and PDFs to
 * PDFViewerActivity. Media and zip files go to external apps through FileProvider content URIs
 * with read permission granted, and unknown extensions fall back to FileOperations.showAppChooser.
 */
package app.filebrowser

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import docx.DocxFragment
import docx.DocxSortCoroutine
import app.files.loader.AllFilesFragment
import app.files.loader.FileSortCoroutine
import files.FilesFragment
import app.ui.filelist.PptFilesFragment
import app.textfiles.TextFilesFragment
import app.textfiles.SortFilesCoroutine
import app.solnonix.SolnoNixFragment
import app.solnonix.XlsSortCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import fileops.FileOperations
import java.io.File
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

/**
 * target is the activity or fragment that built this callback, and it must match the branch that
 * type selects.
 */
class FileOpenHandler(
    private val target: Any,
    private val type: Int
) : (Any?, Any?) -> Unit {
    // The type selects which owner created this callback and how its arguments are read
    override fun invoke(param1: Any?, param2: Any?) {
        when (type) {
            // Type 0: param1 is the extension and param2 the path. The extension is matched
            // exactly as given, so only the lowercase spellings listed here open a viewer; "PDF",
            // for example, reaches the app chooser.
            0 -> {
                val activity = target as FileMangerActivity
                val extension = param1 as String?
                val path = param2 as String
                // A null or empty extension skips the table and goes straight to the app chooser.
                if (extension != null && extension.isNotEmpty()) {
                    when (extension) {
                        "doc", "docx", "dot", "dotm", "dotx", "txt", "ppt", "pptx", "xls", "xlsm", "xlsx" -> {
                            // Office and text formats all open in AppActivity, with the path
                            // passed as both the file path and file name extras and FileOpenFrom
                            // set to "1".
                            val intent = Intent(activity, AppActivity::class.java)
                            intent.putExtra("KEY_SELECTED_FILE_PATH", path)
                            intent.putExtra(
                                "KEY_SELECTED_FILE_NAME",
                                path
                            )
                            intent.putExtra("FileOpenFrom", "1")
                            activity.startActivity(intent)
                        }

                        "jpg", "png", "jpeg" -> {
                            val intent = Intent(activity, ImageViewerActivity::class.java)
                            intent.putExtra("Image_Path", path)
                            activity.startActivity(intent)
                        }

                        "3gp", "mpeg", "mp4", "mkv", "wmv", "flv", "mov", "avi", "webm", "mpg" -> {
                            // Video launches ACTION_VIEW with no handler check, so when no app can
                            // play it, startActivity throws ActivityNotFoundException, which is
                            // caught here to show no_app_found.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                // getUriForFile uses the package name as the authority, so the
                                // manifest's FileProvider must be registered under that authority
                                // and cover this path, or it throws IllegalArgumentException.
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "video/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
                                    .show()
                                e.printStackTrace()
                            }
                        }

                        "mp3", "ogg", "wav", "wma", "flac", "m4a", "aac", "amr", "midi" -> {
                            // The Intent data is replaced by setDataAndType with a content URI
                            // for the file and an audio MIME type.
                            try {
                                val videoURI = Uri.parse(path)
                                val intent = Intent(Intent.ACTION_VIEW, videoURI)
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "audio/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        "zip" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "application/zip")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // Zip checks for a handler with resolveActivity before starting, so
                            // the no-app case shows the toast instead of throwing.
                            if (intent.resolveActivity(activity.packageManager) != null) {
                                // The chooser asks the user to pick a handler each time, even when
                                // one app is set as the default.
                                val chooser = Intent.createChooser(intent, "Open with")
                                activity.startActivity(chooser)
                            } else {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        "pdf" -> {
                            // PDFs stay in the app and receive the path under the Path extra.
                            val intent = Intent(activity, PDFViewerActivity::class.java)
                            intent.putExtra("Path", path)
                            activity.startActivity(intent)
                        }

                        else -> FileOperations.showAppChooser(activity)
                    }
                } else {
                    FileOperations.showAppChooser(activity)
                }
            }

            // Type 1: param1 is the path, and param2 is cast to Int into a local that shadows the
            // class's type inside this branch.
            1 -> {
                val activity = target as MainFileManagerActivity
                val path = param1 as String
                val type = param2 as Int

                // A missing path only shows file_notExist. A directory opens a new
                // FileMangerActivity rooted there through the StoragePath extra.
                if (File(path).exists()) {
                    if (File(path).isDirectory) {
                        val intent = Intent(activity, FileMangerActivity::class.java)
                        intent.putExtra("StoragePath", path)
                        activity.startActivity(intent)
                    } else {
                        // Both the path and the extension are lowercased, so "/docs/Report.PDF"
                        // yields "pdf" and opens the PDF viewer.
                        var ext = File(
                            path.lowercase(Locale.ROOT)
                        ).extension.lowercase(Locale.ROOT)
                        // The table is the same as for type 0, but here video, audio and zip all
                        // check for a handler and offer a chooser instead of relying on a caught
                        // exception.
                        when (ext) {
                            "doc", "docx", "dot", "dotm", "dotx", "txt", "ppt", "pptx", "xls", "xlsm", "xlsx" -> {
                                val intent = Intent(activity, AppActivity::class.java)
                                intent.putExtra("KEY_SELECTED_FILE_PATH", path)
                                intent.putExtra(
                                    "KEY_SELECTED_FILE_NAME",
                                    path
                                )
                                intent.putExtra("FileOpenFrom", "1")
                                activity.startActivity(intent)
                            }

                            "JPG", "jpg", "png", "jpeg" -> {
                                val intent = Intent(activity, ImageViewerActivity::class.java)
                                intent.putExtra("Image_Path", path)
                                activity.startActivity(intent)
                            }

                            "3gp", "mpeg", "mp4", "mkv", "wmv", "flv", "mov", "avi", "webm", "mpg" -> {
                                // The Uri parsed from the raw path is replaced by setDataAndType
                                // below, so the content URI is what the receiving app gets.
                                val videoURI = Uri.parse(path)
                                val intent = Intent(Intent.ACTION_VIEW, videoURI)
                                val fileUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.packageName,
                                    File(path)
                                )
                                intent.setDataAndType(fileUri, "video/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // When resolveActivity finds no matching app, the toast shows and
                                // nothing is started.
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    val chooser = Intent.createChooser(intent, "Open with")
                                    activity.startActivity(chooser)
                                } else {
                                    Toast.makeText(
                                        activity, R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            "mp3", "ogg", "wav", "wma", "flac", "m4a", "aac", "amr", "midi" -> {
                                // Audio uses the same content-URI and chooser sequence as video,
                                // with an audio MIME type.
                                val intent = Intent(Intent.ACTION_VIEW)
                                val fileUri = FileProvider.getUriForFile(
                                    activity,
                                    activity.packageName,
                                    File(path)
                                )
                                intent.setDataAndType(fileUri, "audio/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    val chooser = Intent.createChooser(intent, "Open with")
                                    activity.startActivity(chooser)
                                } else {
                                    Toast.makeText(
                                        activity, R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            "zip" -> {
                                val intent = Intent(Intent.ACTION_VIEW)
                                // Like video and audio here, zip passes a FileProvider URI.
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "application/zip")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    val chooser = Intent.createChooser(intent, "Open with")
                                    activity.startActivity(chooser)
                                } else {
                                    Toast.makeText(
                                        activity, R.string.no_app_found,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            "pdf" -> {
                                val intent = Intent(activity, PDFViewerActivity::class.java)
                                intent.putExtra("Path", path)
                                activity.startActivity(intent)
                            }

                            else -> FileOperations.showAppChooser(activity)
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                }
            }

            // Types 2 to 7 each re-sort the list held by one fragment, and both arguments must be
            // Ints or the casts throw.
            2 -> {
                val fragment = target as AllFilesFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // Each call creates a fresh CoroutineScope on Dispatchers.IO that nothing keeps,
                // so the sort runs off the main thread and isn't tied to the fragment's lifecycle.
                // FileSortCoroutine serves as the suspend block over the fragment's fileList and
                // the fragment itself.
                CoroutineScope(Dispatchers.IO).launch(
                    block = FileSortCoroutine(
                        fragment.fileList,
                        fragment
                    )
                )
            }

            3 -> {
                val fragment = target as DocxFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // Same IO launch as type 2, with DocxSortCoroutine working on the fragment's
                // files.
                CoroutineScope(Dispatchers.IO).launch(
                    block = DocxSortCoroutine(
                        fragment.files,
                        fragment
                    )
                )
            }

            4 -> {
                val fragment = target as FilesFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // FilesFragment sorts directly on the calling thread instead of launching a
                // coroutine.
                fragment.sortFiles(fragment.fileList)
            }

            5 -> {
                val fragment = target as PptFilesFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // As in type 4, PptFilesFragment sorts its files synchronously in the caller's
                // thread.
                fragment.sortFiles(fragment.files)
            }

            6 -> {
                val fragment = target as TextFilesFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // Same IO launch pattern, with SortFilesCoroutine over the text fragment's files.
                CoroutineScope(Dispatchers.IO).launch(
                    block = SortFilesCoroutine(
                        fragment.files,
                        fragment
                    )
                )
            }

            7 -> {
                val fragment = target as SolnoNixFragment
                val p0 = param1 as Int
                val p1 = param2 as Int
                // Same IO launch pattern, with XlsSortCoroutine over the fragment's items.
                CoroutineScope(Dispatchers.IO).launch(
                    block = XlsSortCoroutine(
                        fragment.items,
                        fragment
                    )
                )
            }

            else -> {
                // Every type not listed above is treated as the language picker: param1 is the
                // chosen language string and param2 its list position.
                val activity = target as SelectLanguageActivity
                val model = param1 as String
                val position = param2 as Int
                activity.savedLanguagePosition = position
                activity.currentLanguage = model
                // Both values are stored on the activity first, so notifyDataSetChanged rebinds
                // every row against the new choice.
                activity.languageAdapter.notifyDataSetChanged()
            }
        }
    }
}
