/*
 * Bundles a save's result mode with an optional file, uri and error.
 */
package app.office

import android.net.Uri
import db.ResultUtils
import java.io.File

data class OfficeSaveResult(val mode: ResultUtils, val file: File? = null, val uri: Uri? = null, val error: Throwable? = null)
