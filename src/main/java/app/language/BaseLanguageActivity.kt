/*
 * Every language-aware screen extends this activity so that its resources load in the language
 * that LocaleManager reports. attachBaseContext swaps in a context localized to that language,
 * then records the resulting default locale in TinyDB. onCreate reads those records back into the
 * log and applies the manifest label as the title. The home button closes the screen.
 */
package app.language

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import com.hm.admanagerx.utility.TinyDB
import logging.Logger2
import logging.LoggerRegistry
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

abstract class BaseLanguageActivity : AppCompatActivity() {
    var attachedContext: Context? = null
    // The same unlocalized base context under the name the print action reads.
    val primaryBaseActivity: Context get() = attachedContext ?: this

    public final override fun attachBaseContext(base: Context) {
        val savedLanguage: String =
            MyApplication.localeManager.savedLanguage
        super.attachBaseContext(
            LocaleManager.createLocalizedContext(
                base,
                savedLanguage
            )
        )
        // These reads must come after the wrapping above: createLocalizedContext calls
        // Locale.setDefault, so the stored code and display name are those of the saved language,
        // not the device's.
        TinyDB.getInstance(this).putString("dl_language", Locale.getDefault().language)
        TinyDB.getInstance(this).putString("dl_language_txt", Locale.getDefault().displayLanguage)
        val logger: Logger2 = LoggerRegistry.logger
        logger.tag("TAGLangs")
        logger.log("attachBaseContext" + MyApplication.localeManager.savedLanguage)
        // Holds the original, unlocalized context passed in by the system.
        this.attachedContext = base
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseLangugeActivity","onCreate")

        TinyDB.getInstance(this).getString("dl_language")?.let { dl_language ->
            Log.e("dl_language", dl_language)
        }
        TinyDB.getInstance(this).getString("dl_language_txt")?.let { dl_language ->
            Log.e("dl_language_txt", dl_language)
        }

        // Set Title from AndroidManifest
        try {
            val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
            // A labelRes of 0 means the manifest gives no label resource, so the default title is
            // kept.
            if (info.labelRes != 0) setTitle(info.labelRes)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
