/*
 * Loads a document off the UI thread or moves through a view's page-link list, then posts the
 * outcome back through the view's mainHandler. A load resolves the source, checks it against a
 * memory budget, looks up a saved reading position, and passes everything to the view only while
 * requestCode still equals view.loadGeneration. That check runs on the worker and again on the
 * main thread, so results from an older load are dropped silently. For stepping, requestCode is
 * the offset added to the current link, and allowCache decides whether an out-of-range step wraps
 * around.
 */
package app.office

import app.document.DocumentResult
import com.bumptech.glide.e_2
import java.io.RandomAccessFile
import java.util.zip.CRC32
import office.viewer.DocumentView
import office.viewer.FindStep
import office.viewer.FitMode
import office.viewer.OfficeViewerPosition
import office.viewer.PageMode
import office.viewer.PositionStore

/**
 * Background task for the viewers. [run] dispatches on [mode]: 0 loads a document, 1 steps through page links.
 */
class PageLoadTask private constructor(val mode: Int, val target: Any, val payload: Any,
    val requestCode: Int, val allowCache: Boolean) : Runnable {
  /** Set-and-load task: resolve and probe the file, then post the result to the view. */
  constructor(view: OfficeDocumentView, source: FileSource, allowCache: Boolean, requestCode: Int) :
      this(0, view, source, requestCode, allowCache)

  /** Next/previous search-hit task. */
  constructor(view: DocumentView, requestCode: Int, allowCache: Boolean, callback: (Any?) -> Any?) :
      this(1, view, callback, requestCode, allowCache)

  override fun run() {
    when (mode) {
      0 -> {
        val view = target as OfficeDocumentView
        val source = payload as FileSource
        // Any exception from resolving or from the memory checks becomes a failed Result instead
        // of escaping run. That Result is passed to view.apply both as loaded and as the last
        // argument.
        val result = kotlin.runCatching {
          val resolved = source.resolve(view.context)
          val format = resolved.format
          // Unsupported formats skip every memory check and still resolve successfully.
          if (format.family() != DocumentFamily.UNSUPPORTED) {
            val name = resolved.displayName
            val length = resolved.file.length()
            val family = format.family()
            val budget = MemoryEstimates.memoryBudget(view.context)
            // A spreadsheet is flagged too large when its estimate exceeds 268435456 bytes (256
            // MiB) or checkMemory already reports a problem for it. The flag only changes which
            // figure the later check uses.
            val sheetTooLarge = if (family == DocumentFamily.SHEET) {
              val estimate = MemoryEstimates.estimateBytes(length, name)
              estimate > 268435456L ||
                  MemoryEstimates.checkMemory(name, estimate, budget.available, budget.limit, budget.lowRam) != null
            } else false
            // Clamping stops a negative length from lowering the requirement below the fixed base.
            val size = maxOf(0L, length)
            // Memory a document of this family is expected to need while open
            val required = when (family.ordinal) {
              // For example, a 20,000,000-byte file in ordinal 1 needs 100663296 + 20000000 =
              // 120663296 bytes. Ordinal 2 uses the fixed 100663296 only when sheetTooLarge is
              // set, and the size estimate otherwise.
              1 -> 100663296L + size
              2 -> if (sheetTooLarge) 100663296L else MemoryEstimates.estimateBytes(size, name)
              3 -> 50331648L
              4 -> 100663296L
              else -> 134217728L + size
            }
            // checkMemory returns an exception rather than throwing it, so a non-null one is
            // thrown here for runCatching to turn into a failed load.
            val error = MemoryEstimates.checkMemory(name, required, budget.available, budget.limit, budget.lowRam)
            if (error != null) throw error
          }
          resolved
        }
        val failed = result.isFailure
        val resolved = if (failed) null else result.getOrNull()
        // A saved position is looked up only for a successful, supported load with allowCache set;
        // in every other case restore is null.
        val restore: DocumentResult? = if (resolved != null) {
          val checked = if (allowCache && resolved.format.family() != DocumentFamily.UNSUPPORTED) resolved
          else null
          if (checked != null) {
            val store = PositionStore(view.context)
            val file = checked.file
            val absolutePath = file.absolutePath
            val length = file.length()
            // The saved position is keyed by path, size and a CRC of the first and last 64 KiB
            val crc = CRC32()
            // I/O errors while hashing are swallowed, so the key then carries the CRC of whatever
            // was read before the failure, or 0 if nothing was read.
            kotlin.runCatching {
              RandomAccessFile(file, "r").use { input ->
                val fileLength = input.length()
                val chunk = ByteArray(65536)
                val read = input.read(chunk, 0, minOf(fileLength, 65536L).toInt())
                if (read > 0) crc.update(chunk, 0, read)
                // A 200,000-byte file hashes bytes 0–65535 and 134464–199999. A 100,000-byte file
                // hashes bytes 0–65535 and then the remaining 34,464, so any file up to 131072
                // bytes is hashed whole without overlap.
                if (fileLength > 131072L) {
                  input.seek(fileLength - 65536)
                  val tail = input.read(chunk, 0, 65536)
                  if (tail > 0) crc.update(chunk, 0, tail)
                } else if (fileLength > 65536L) {
                  val rest = input.read(chunk, 0, (fileLength - 65536).toInt())
                  if (rest > 0) crc.update(chunk, 0, rest)
                }
              }
            }
            // Because size and CRC are part of the key, a change to either gives a new key, and
            // the old position is simply not found.
            val key = "$absolutePath @$length @${crc.value}"
            val saved = store.preferences.getString(key, null)
            // Saved positions are '|'-separated; the leading version decides the field count
            val position: OfficeViewerPosition? = run {
              if (saved.isNullOrEmpty()) return@run null
              val parts = saved.split('|')
              val version = parts[0]
              // A version-2 string has six fields: version, page, x, y, a FitMode name and a
              // PageMode name. Version 3 adds two integers, and version 1 omits the page mode,
              // which then defaults to CONTINUOUS.
              val expected = when (version) {
                "1" -> 5
                "2" -> 6
                "3" -> 8
                else -> return@run null
              }
              // A wrong field count, an unparsable number or an unknown enum name discards the
              // whole saved position rather than using part of it.
              if (parts.size != expected) return@run null
              val page = parts[1].toIntOrNull() ?: return@run null
              val x = parts[2].toFloatOrNull() ?: return@run null
              val y = parts[3].toFloatOrNull() ?: return@run null
              val fitMode = FitMode.entries.firstOrNull { it.name == parts[4] } ?: return@run null
              val pageMode = if (version != "1") {
                PageMode.entries.firstOrNull { it.name == parts[5] } ?: return@run null
              } else PageMode.CONTINUOUS
              val firstExtra = if (version == "3") parts[6].toIntOrNull() ?: return@run null else 0
              val secondExtra = if (version == "3") parts[7].toIntOrNull() ?: return@run null else 0
              OfficeViewerPosition(page, x, y, fitMode, pageMode, firstExtra, secondExtra).normalized()
            }
            DocumentResult(store, key, position, 25)
          } else null
        } else null
        val generation = requestCode
        // The e_2 calls run only while the generation is still current; otherwise the resolved
        // file passes through unchanged. An exception there makes loaded fail while result stays
        // successful.
        val loaded: Result<Any?> = if (!failed) {
          kotlin.runCatching {
            val file = result.getOrThrow()
            if (e_2.r(file) != null && generation == view.loadGeneration) e_2.s(view.context, file) else file
          }
        } else result
        // The generation is checked again on the main thread because another load may have started
        // while this post was queued.
        view.mainHandler.post {
          if (generation == view.loadGeneration) view.apply(generation, loaded, restore, result)
        }
      }
      else -> {
        val view = target as DocumentView
        @Suppress("UNCHECKED_CAST")
        val callback = payload as (Any?) -> Any?
        val i = view.pageListIndex - 1
        val size = view.pageLinks.size
        val step: FindStep = when {
          size <= 0 -> FindStep.NONE
          else -> {
            // pageListIndex is one-based. With index 3, requestCode 1 and 3 links, next = 2 + 1 =
            // 3, which is out of range. With allowCache the cursor wraps to floorMod(3, 3) = 0 and
            // wrapped is set; without it endReached is set.
            val next = requestCode + i
            if (next in 0 until size) FindStep(next, false, false)
            else if (allowCache) FindStep(Math.floorMod(next, size), true, false)
            else FindStep(i.coerceIn(0, size - 1), false, true)
          }
        }
        // The index is written only when links exist, so an empty list leaves pageListIndex
        // unchanged and the cursor of FindStep.NONE is never used.
        if (view.pageLinks.isNotEmpty()) {
          val cursor = step.cursor
          view.pageListIndex = cursor + 1
        }
        val outcome = view.nextSearchHit()
        // The wrap and end flags are copied onto the outcome only when it has matches; an outcome
        // with no matches is passed on as it is.
        val adjusted = if (outcome.matchCount > 0) {
          outcome.copy(wrapped = step.wrapped, endReached = step.endReached)
        } else outcome
        view.mainHandler.post { callback(adjusted) }
      }
    }
  }
}
