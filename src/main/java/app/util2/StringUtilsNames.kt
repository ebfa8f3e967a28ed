/*
 * Names StringUtils reads that its package supplies: the file-listing screen's binding getter
 * (FileListingActivity.bindingOf) and the null-parameter message and stack-trace step of Kotlin's
 * parameter check, whose Intrinsics members are not callable from app code (the stack trace is
 * left as it is).
 */
package app.util2

import layoutbinding.FileListingBinding
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity

fun FileListingActivity.Companion.bindingOf(owner: FileListingActivity): FileListingBinding = owner.binding

object KIntrinsics {
    @JvmStatic
    fun createParameterIsNullExceptionMessage(parameterName: String?): String = "Parameter specified as non-null is null: parameter $parameterName"

    @JvmStatic
    fun <T : Throwable> sanitizeStackTrace(className: String, throwable: T): T = throwable
}
