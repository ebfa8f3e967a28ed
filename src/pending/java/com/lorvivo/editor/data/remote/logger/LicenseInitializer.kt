/*
 * Runs at app startup through androidx.startup with no dependencies; if NativeLogger reports it is
 * loaded, it calls start on an IO coroutine so startup never blocks on it.
 */
package com.lorvivo.editor.data.remote.logger

import android.content.Context
import androidx.startup.Initializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LicenseInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val appContext = context.applicationContext
        if (NativeLogger.isLoaded) {
            // The path and package name are read here so the coroutine captures plain strings
            // rather than the Context.
            val filesPath = appContext.filesDir.absolutePath
            val packageName = appContext.packageName
            CoroutineScope(Dispatchers.IO).launch {
                NativeLogger.start(filesPath, packageName)
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
