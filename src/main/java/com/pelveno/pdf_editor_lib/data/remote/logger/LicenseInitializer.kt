/*
 * Registers PDFEditor.load with AndroidX App Startup so that it runs as the app process starts,
 * with no other initializer required first.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger

import android.annotation.SuppressLint
import android.content.Context
import androidx.startup.Initializer
import com.pelveno.pdf_editor_lib.PDFEditor

/**
 * App Startup initializer that loads the PDF editor.
 */
@SuppressLint("EnsureInitializerMetadata")
class LicenseInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // A null application context throws here during startup.
        PDFEditor.load(context.applicationContext!!)
    }
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    companion object {
        const val TAG = "LicenseInitializer"

        // Volatile, so a write on one thread is seen by others.
        @Volatile
        var automaticTrimEnabled = true
    }
}
