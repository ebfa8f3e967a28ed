/*
 * MultiDex's install step, which R8 inlined into MyApplication.attachBaseContext (the
 * androidx.multidex library's internals, not callable from here). The runtimes this app targets
 * (ART, API 24+) load every dex file of the apk themselves, so isVmMultidexCapable is true and the
 * install step is skipped.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_

import android.content.Context
import java.io.File

object MultiDexSupport {
    /** The VM loads secondary dex files itself. */
    @JvmField
    val isVmMultidexCapable: Boolean = true

    /** Installs the secondary dex files of sourceApk; never needed while the VM loads them. */
    fun doInstallation(context: Context, sourceApk: File, dataDir: File) {
    }
}
