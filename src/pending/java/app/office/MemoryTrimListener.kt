/*
 * Forwards system memory-pressure callbacks. For kind 0 the owner must be an OfficeDocumentView,
 * and its release is posted to its mainHandler, so the work runs on that handler's thread rather
 * than inside the system callback.
 */
package app.office

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import app.screen.ScreenHolder

class MemoryTrimListener(val owner: Any, val kind: Int) : ComponentCallbacks2 {
  override fun onConfigurationChanged(newConfig: Configuration) {
    when (kind) {
      0 -> {}
      else -> {}
    }
  }

  override fun onLowMemory() {
    when (kind) {
      0 -> {
        val b = owner as OfficeDocumentView
        b.mainHandler.post { b.release() }
      }
      else -> {}
    }
  }

  override fun onTrimMemory(level: Int) {
    when (kind) {
      0 -> {
        // Every level from TRIM_MEMORY_RUNNING_LOW upward triggers a release, so only
        // TRIM_MEMORY_RUNNING_MODERATE is ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
          val b = owner as OfficeDocumentView
          b.mainHandler.post { b.release() }
        }
      }
      else -> if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
        owner as ScreenHolder
      }
    }
  }
}
