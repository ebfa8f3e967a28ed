/*
 * The file opener's fallback copies the picked document under this name: the activity's
 * copyUriToFile (a copy in the app's cache), whose path it returns.
 */
package app.main.tasks

import android.content.Context
import android.net.Uri
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

internal fun MainActivity.copyUriToTempFile(context: Context, uri: Uri?): String? = copyUriToFile(context, uri)
