/*
 * MultiDex's install step, which R8 inlined into MyApplication.attachBaseContext (the
 * androidx.multidex library's internals under a short name). The runtimes this app targets (ART,
 * API 24+) load every dex file of the apk themselves, so b is true and the install step is skipped.
 */
package i7

import android.content.Context
import java.io.File

object a_2 {
    /** The VM loads secondary dex files itself. */
    @JvmField
    val b: Boolean = true

    /** Installs the secondary dex files of sourceApk; never needed while b is true. */
    fun b(context: Context, sourceApk: File, dataDir: File) {
    }
}
