/*
 * Estimates how much memory decoding a document needs from its size and extension, and raises a
 * LOW_MEMORY DocumentException when the device cannot spare that much. memoryStatus snapshots
 * ActivityManager memory info, which lowMemoryWarning compares against the estimateDecodeBytes
 * result.
 */
package app.office

import android.content.Context
import kotlin.math.max

internal object MemoryEstimates {
  const val DECODE_OVERHEAD_BYTES: Long = 64L shl 20

  /**
   * Decoded-size multipliers (decoded bytes per raw file-size byte),
   * keyed by lower-case file extension.
   */
  private val FACTOR_BY_EXTENSION: Map<String, Long> = mapOf(
    "csv" to 10L,
    "tsv" to 10L,
    "txt" to 10L,
    "xls" to 15L,
    "xlt" to 15L,
    "ods" to 41L,
    "ots" to 41L,
    "fods" to 41L,
  )
  private const val DEFAULT_FACTOR: Long = 20L

  fun estimateDecodeBytes(sizeBytes: Long, displayName: String): Long {
    // A name with no dot falls to DEFAULT_FACTOR. For example, 2 MiB "Data.ODS" gives 2 MiB × 41 +
    // 64 MiB = 146 MiB.
    val extension = displayName.substringAfterLast('.', "").lowercase()
    val factor = FACTOR_BY_EXTENSION[extension] ?: DEFAULT_FACTOR
    return max(0L, sizeBytes) * factor + DECODE_OVERHEAD_BYTES
  }

  fun lowMemoryWarning(
    displayName: String,
    estimatedBytes: Long,
    availableBytes: Long,
    thresholdBytes: Long,
    lowMemory: Boolean,
  ): DocumentException? {
    // Zero means memoryStatus got no info, so the check is skipped.
    if (availableBytes <= 0L) {
      return null
    }
    val spare = availableBytes - thresholdBytes
    // Memory the system flags as low always warns, even when the spare amount looks sufficient.
    if (!lowMemory && spare >= estimatedBytes) {
      return null
    }
    val mb = 1L shl 20
    return DocumentException(
      message = "$displayName needs about ${estimatedBytes / mb} MB to open and the device has ${max(0L, spare) / mb} MB to spare",
      reason = DocumentException.Reason.LOW_MEMORY,
    )
  }

  fun memoryStatus(context: Context): FileSnapshot {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
    val info = android.app.ActivityManager.MemoryInfo()
    // If the service is missing or the call throws, hasInfo is false and the snapshot reports
    // zeros.
    val hasInfo = manager?.runCatching { getMemoryInfo(info) }?.isSuccess == true
    return FileSnapshot(
      availableBytes = if (hasInfo) info.availMem else 0L,
      thresholdBytes = if (hasInfo) info.threshold else 0L,
      lowMemory = hasInfo && info.lowMemory,
    )
  }

  data class FileSnapshot(
    val availableBytes: Long,
    val thresholdBytes: Long,
    val lowMemory: Boolean,
  )
}
