/*
 * Applies the user's saved app language to each activity that extends this class, before any of
 * its resources are read. attachBaseContext wraps the incoming context through
 * LocaleManager.wrapContext with the language from MyApplication.localeManager, then records the
 * resulting default locale's code and display name in AppPrefs. onCreate logs those stored values
 * and re-sets the title from the manifest label, so the title resolves in the new language.
 */
package language

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import logging.LoggerRegistry
import app.ui.AppPrefs as PrefsHelper
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds the unwrapped context passed to attachBaseContext, so it keeps the device
     * configuration rather than the chosen language.
     */
    lateinit var primaryBaseActivity : Context

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(
            LocaleManager.wrapContext(
                base,
                MyApplication.localeManager.savedLanguage
            )
        )

        val tag ="dl_language"
        // These values are read after wrapContext has called Locale.setDefault, so they describe
        // the applied language, not the device one.
        PrefsHelper.getInstance(this).putString2(tag,Locale.getDefault().language)
        val tag2 ="dl_language_txt"
        PrefsHelper.getInstance(this).putString2(tag2,Locale.getDefault().displayLanguage)

        LoggerRegistry.logger.tag("TAGLangs")
        LoggerRegistry.logger.log("attachBaseContext" + MyApplication.localeManager.savedLanguage)
        primaryBaseActivity=base
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        PrefsHelper.getInstance(this).getString("dl_language","")?.let { Log.e("dl_language", it) }
        PrefsHelper.getInstance(this).getString("dl_language_txt","")?.let { Log.e("dl_language_txt", it) }

        resetActivityTitle()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    fun resetActivityTitle() {
        try {
            val activityInfo = packageManager.getActivityInfo(
                componentName,
                PackageManager.GET_META_DATA
            )

            // Re-apply the label declared for this activity in the manifest
            val label: Int = activityInfo.labelRes
            // labelRes is 0 when the manifest gives no label resource, in which case the current
            // title is kept.
            if (label != 0) {
                setTitle(label)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }



    companion object {
        private const val TAG = "BaseLangugeActivity"
    }



}
