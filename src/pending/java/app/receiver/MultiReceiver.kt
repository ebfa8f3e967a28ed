/*
 * Sends each broadcast to one of several handlers, chosen by the integer kind fixed at
 * construction, and casts target to the type that handler expects. Callers pass a raw kind or use
 * the typed constructors, which set kinds 5, 6 and 7. The connectivity handlers re-check network
 * state and push the result to a worker, monitor, Firebase sync target or callback. Kind 5 turns
 * an install-update broadcast into an install state for a listener registry. Kind 6 alone
 * unregisters itself and clears target after its first sync.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import kotlin.jvm.functions.Function1
import com.google.android.play.core.install.zza
import com.google.firebase.messaging.FirebaseMessaging
import com.ironsource.sdk.controller.a0_2
import listener.ConnectivityListener
import logging.Logger
import messaging.MessagingSyncTarget
import monitor.ConnectivityMonitor
import network.IntentHandler
import network.NetworkWorker
import updates.ListenerRegistry

/**
 * Receiver whose reaction to a broadcast is chosen by [kind]; [target] is the object it acts on.
 */
class MultiReceiver(var target: Any?, val kind: Int) : BroadcastReceiver() {

    /**
     * The typed constructors tie kind to the target type, so the casts in onReceive match the
     * object passed in.
     */
    constructor(registry: ListenerRegistry) : this(registry, 5)


    constructor(controller: a0_2) : this(controller, 7)

    constructor(syncTarget: MessagingSyncTarget) : this(syncTarget, 6)


    /**
     * Works only when target is a MessagingSyncTarget, or the cast throws; it registers through
     * target's messaging.b, the same object kind 6 later unregisters through, so the two calls
     * must stay paired.
     */
    fun registerReceiver() {
        val debugEnabled: Boolean = Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        if (debugEnabled || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable(
                "FirebaseMessaging",
                Log.DEBUG
            )) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (target as MessagingSyncTarget).messaging.b.registerReceiver(this, intentFilter)
    }


    /**
     * kind is a val, so an instance always takes the same branch, and any kind not listed below
     * falls to the else branch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                (target as BannerAdHolder).onBroadcast()
            }

            // A SendIntentException is caught and dropped, so a failed send ends the broadcast
            // quietly.
            1 -> {
                try {
                    (target as IntentSender).sendIntent(context, 0, null, null, null)
                } catch (e: IntentSender.SendIntentException) {
                }
            }


            // A null intent is ignored; otherwise the intent is handed on unchanged.
            2 -> {
                if (intent != null) {
                    (target as IntentHandler).handleIntent(intent)
                }
            }

            // Only CONNECTIVITY_ACTION triggers work: the worker's state is read again through
            // readState and stored back through setState.
            3 -> {
                val action = intent?.action
                if (action != null) {
                    if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                        androidx.work.t_2.c().a(NetworkWorker.TAG, "Network broadcast received")
                        val networkWorker = (target as NetworkWorker)
                        networkWorker.setState(networkWorker.readState())
                    }
                }
            }

            // Keeps the previous isConnected, refreshes it with checkConnected and calls the
            // listener only on a change; a broadcast that leaves the value true, for instance,
            // produces no callback.
            4 -> {
                val monitor: ConnectivityMonitor = (target as ConnectivityMonitor)
                val wasConnected = (target as ConnectivityMonitor).isConnected
                (target as ConnectivityMonitor).isConnected = (target as ConnectivityMonitor).checkConnected()
                if (wasConnected != (target as ConnectivityMonitor).isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d(
                            "ConnectivityMonitor",
                            "connectivity changed, isConnected: " + (target as ConnectivityMonitor).isConnected
                        )
                    }
                    (monitor.listener as ConnectivityListener).onConnectivityChanged((target as ConnectivityMonitor).isConnected)
                }

            }

            // Context, intent, extras and logger are all dereferenced with !!, so a null among
            // them throws; only a package.name extra equal to this app's package name yields an
            // install state.
            5 -> {
                val listenerRegistry = target as ListenerRegistry?
                listenerRegistry!!.javaClass
                val fromThisApplication = context!!.packageName.equals(intent!!.getStringExtra("package.name"))
                val logger: Logger? = listenerRegistry!!.logger
                if (fromThisApplication) {
                    // Logs every extra of the intent before the install state is built from it.
                    logger!!.log("List of extras in received intent:")
                    for (key in intent.extras!!.keySet()) {
                        logger!!.log(
                            "Key: %s; value: %s",
                            key,
                            intent.extras!!.get(key)
                        )
                    }
                    logger!!.log("List of extras in received intent needed by fromUpdateIntent:")
                    logger!!.log(
                        "Key: %s; value: %s",
                        "install.status",
                        intent.getIntExtra("install.status", 0)
                    )
                    logger!!.log(
                        "Key: %s; value: %s",
                        "error.code",
                        intent.getIntExtra("error.code", 0)
                    )

                    // Missing extras default to 0 or 0L, so an intent without install.status gives
                    // a state with status 0 and zero byte counts.
                    val installState: zza =
                        zza(
                            intent.getIntExtra("install.status", 0),
                            intent.getLongExtra("bytes.downloaded", 0L),
                            intent.getLongExtra("total.bytes.to.download", 0L),
                            intent.getIntExtra("error.code", 0),
                            intent.getStringExtra("package.name")
                        )
                    logger!!.log(
                        "ListenerRegistryBroadcastReceiver.onReceive: %s",
                        installState
                    )
                    // Listeners get the state only after all the logging above has run.
                    listenerRegistry!!.notifyListeners(installState)
                } else {
                    // Broadcast meant for another package: it is only logged.
                    logger!!.log(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                }
            }

            // Runs only while target is set and reports a connection; after FirebaseMessaging.b is
            // called once, the receiver unregisters and sets target to null, so any later
            // broadcast stops at the null check.
            6 -> {
                val syncTarget = (target as MessagingSyncTarget?)
                if (syncTarget != null && syncTarget.isConnected()) {
                    val debugEnabled: Boolean = Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                    if (debugEnabled || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable(
                            "FirebaseMessaging",
                            Log.DEBUG
                        )) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    (target as MessagingSyncTarget).messaging.javaClass
                    FirebaseMessaging.b(target as MessagingSyncTarget, 0L)
                    (target as MessagingSyncTarget).messaging.b.unregisterReceiver((this))
                    (target) = null
                }
            }

            else -> {
                // On CONNECTIVITY_CHANGE, target is invoked as a Boolean callback: true when an
                // active network exists and is connected, false otherwise, including when there is
                // no active network.
                if (intent?.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                    val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                    val isConnected: Boolean = activeNetwork?.isConnected == true
                    if (isConnected == true) {
                        (target as Function1<Boolean,Unit>).invoke(true)
                    } else {
                        (target as Function1<Boolean, Unit>).invoke(false)
                    }
                }
            }
        }
    }
}
