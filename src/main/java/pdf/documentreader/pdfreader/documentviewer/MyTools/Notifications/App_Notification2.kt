/*
 * Refreshes stored file data when a daily alarm fires. On every broadcast it builds a HomeVM from
 * the application context. Only when the intent carries a true "from_alarm_24" extra does it call
 * fetchAndStoreFileData on an IO-dispatched coroutine. That coroutine's scope is created on the
 * spot and is not tied to the receiver or to any lifecycle.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.Notifications

import app.ads.listing.ListLoadCoroutine
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

class App_Notification2()  :BroadcastReceiver(){

    var homeVM: HomeVM? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onReceive(context: Context?, intent: Intent?) {

        // The view model is created before the extra is checked, so broadcasts without the flag
        // still build one.
        homeVM = HomeVM(context?.applicationContext as Application)
        val fromAlarm = intent?.getBooleanExtra("from_alarm_24",false)
        Log.e("from_alarm_24",fromAlarm.toString())

        Log.e("Notification_Trigered", "Trigered")
        if (fromAlarm == true){

            // The work runs on the IO dispatcher, so the fetch does not block the main thread that
            // runs onReceive.
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.IO) {

                    ListLoadCoroutine(6, this@App_Notification2, context).invoke(this)

                }
            }
        }
    }

}
