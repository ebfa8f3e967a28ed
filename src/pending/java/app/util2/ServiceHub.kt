/*
 * One class serves many interfaces, and the int priority set at construction chooses what
 * construct() and get() produce. The other overrides behave the same for every priority. Settings
 * parsing yields fixed crash settings with a fresh expiry, and registrar processing wraps named
 * components in NamedFactory. GIF encoding copies the decoder's raw bytes to a file. The
 * installation lookup requests a token and an id in turn, logging each failure. The companion
 * holds two nullable static instance slots and a registry lookup.
 */
package app.util2

import analytics.EventLogger
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import appcore.AppRegistry
import bytes.BufferFiles
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.components.ComponentRegistrar
import components.ComponentSpec
import components.RegistrarProcessor
import encoding.EncodeOptions
import encoding.FileEncoder
import executors.ExecutorHandle
import factories.ObjectFactory
import gif.GifImage
import gifdecode.StandardDecoder
import installations.InstallationToken
import installations.InstallationsApi
import installations.InstallationsClient
import instances.DefaultInstance
import lifecycle.LifecycleCallback
import lifecycle.LifecycleComponent
import lifecycle.LifecycleHost
import logs.LogStore
import media.MediaSourceBinder
import providers.InstanceProvider
import records.SessionLimits
import sessions.InstallationIdentity
import sessions.SessionIdGenerator
import settings.CrashSettings
import settings.SettingsParser
import shared.FeatureFlags
import shared.ResourceHolder
import singletons.SharedValue
import wrappers.NamedFactory
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.json.JSONObject

open class ServiceHub(@JvmField var priority: Int) :
  ServiceContract,
  FileEncoder,
  LifecycleHost,
  LifecycleComponent,
  MediaSourceBinder,
  InstanceProvider,
  Continuation<Void?, Any?>,
  EventLogger,
  LogStore,
  SettingsParser,
  RegistrarProcessor,
  ObjectFactory {

  /**
   * Each secondary constructor fixes its priority, e.g. the no-argument form gives 29, which
   * construct() and get() treat as their default case.
   */
  constructor(owner: Any) : this(12)
  constructor(utils: StringUtils) : this(15)
  constructor() : this(29)

  // Only variants 19 to 23 are kept; any other falls back to 18.
  constructor(variant: Int, flags: Int) : this(if (variant in 19..23) variant else 18)

  companion object {
    @JvmField
    var fallbackInstance: ServiceHub? = null
    @JvmField
    var defaultInstance: ServiceHub? = null

    // Each call returns new settings from constants; only the expiry changes, read from the wall
    // clock at call time.
    @JvmStatic
    fun createCacheSettings(settingsData: TimeSource): CrashSettings {
      val fallbackPolicy = SessionLimits(8, 4)
      val networkPolicy = FeatureFlags(true, false, false)
      return CrashSettings(
        System.currentTimeMillis() + 3600000, // Expires one hour from now.
        fallbackPolicy,
        networkPolicy,
        10.0,
        1.2,
        60
      )
    }

    // Throws if the registry yields null or an object of another type.
    @JvmStatic
    fun getSessionGenerator(): SessionIdGenerator {
      return AppRegistry.getInstance().get(SessionIdGenerator::class.java) as SessionIdGenerator
    }
  }

  final override fun close() {}

  @Suppress("UNCHECKED_CAST")
  final override fun processRegistrar(registrar: ComponentRegistrar): List<*> {
    val list = ArrayList<ComponentSpec>()
    for (component in registrar.components as List<ComponentSpec>) {
      var spec = component
      val name = spec.name
      if (name != null) {
        val factory = NamedFactory(name, spec, 1)
        spec = ComponentSpec(
          name,
          spec.providedInterfaces,
          spec.dependencies,
          spec.instantiation,
          spec.type,
          factory,
          spec.publishedEvents
        )
      }
      list.add(spec)
    }
    return list
  }

  final override fun clear() {}

  /**
   * Returns a new collection on each call. 25 gives a set, 26 a list and 27 a concurrent map,
   * which rejects null keys and values. Any other priority gives an insertion-ordered map.
   */
  final override fun construct(): Any = when (priority) {
    25 -> LinkedHashSet<Any?>()
    26 -> ArrayList<Any?>()
    27 -> ConcurrentHashMap<Any, Any>()
    else -> LinkedHashMap<Any?, Any?>()
  }

  final override fun detach(settingsData: LifecycleCallback) {
  }

  /**
   * The json is not read; the result is the same as createCacheSettings.
   */
  final override fun parseSettings(settingsData: TimeSource, json: JSONObject): CrashSettings {
    return createCacheSettings(settingsData)
  }

  /**
   * Calls onStart on the caller's thread before returning.
   */
  final override fun notifyStart(settingsData: LifecycleCallback) {
    settingsData.onStart()
  }

  final override fun getName(): String? {
    return null
  }

  /**
   * With priority 9, every call makes a new single-thread executor. With 10, the shared
   * SharedValue.instance is returned.
   */
  final override fun get(): Any? = when (priority) {
    9 -> ExecutorHandle(Executors.newSingleThreadExecutor(), 2)
    10 -> SharedValue.instance
    else -> DefaultInstance(1)
  }

  final override fun write(type: Long, eventName: String) {
  }

  /**
   * Gives 1.0 for any widths; subclasses may override.
   */
  open fun getScale(robotoWidth: Float, textWidth: Float): Float {
    return 1.0f
  }

  final override fun getEncodeStrategy(options: EncodeOptions): Int {
    return 1
  }

  /**
   * Each request has its own try block, so a failed token lookup does not stop the id lookup. A
   * failed cast of firebaseInstallations is also caught, and the field keeps its starting value.
   */
  suspend fun fetchInstallationId(firebaseInstallations: InstallationsApi): InstallationIdentity {
    var token = ""
    try {
      token = (com.bumptech.glide.c_2.d(
        (firebaseInstallations as InstallationsClient).requestToken()
      ) as InstallationToken).token
    } catch (ex: Exception) {
      Log.w("InstallationId", "Error getting authentication token.", ex)
    }

    var fid = ""
    try {
      fid = com.bumptech.glide.c_2.d((firebaseInstallations as InstallationsClient).requestId()) as String
    } catch (ex: Exception) {
      Log.w("InstallationId", "Error getting Firebase installation id .", ex)
    }
    return InstallationIdentity(fid, token)
  }

  final override fun setDataSource(
    retriever: MediaMetadataRetriever,
    resource: Any
  ) {
    // A resource that is not a ParcelFileDescriptor throws ClassCastException.
    retriever.setDataSource((resource as ParcelFileDescriptor).fileDescriptor)
  }

  final override fun encodeGifToFile(
    resource: Any,
    file: File,
    options: EncodeOptions
  ): Boolean {
    // Only IOException from the write is caught. Wrong resource types throw ClassCastException to
    // the caller.
    val gifDrawable = (resource as ResourceHolder<*>).get() as GifImage
    try {
      // asReadOnlyBuffer gives a view with its own position, so writing leaves the decoder's
      // buffer position unchanged.
      BufferFiles.writeToFile(
        (gifDrawable.state.frameLoader.decoder as StandardDecoder).rawData.asReadOnlyBuffer(),
        file
      )
    } catch (e: IOException) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
      // The warning is logged only when the tag is loggable at WARN, but false is returned either
      // way.
      return false
    }

    return true
  }

  /**
   * The event itself is never recorded; at most a debug note is logged.
   */
  final override fun logCrashEvent(event: Bundle) {
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d(
        "FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
        null
      )
    }
  }

  /**
   * Returns null whether or not the task succeeded; a failure is only logged with its exception.
   */
  final override fun then(task: Task<Void?>): Any? {
    if (!task.isSuccessful) {
      Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
    }
    return null
  }
}
