/*
 * Finds a system font that can draw a given codepoint. It scans the font directories, reads each
 * candidate's sfnt table directory and cmap directly from disk, and ranks the matches. findFont
 * drives the search and caches one result per codepoint. parseFontFile opens a file and hands it
 * to readFace, which locates the cmap, OS/2, head and glyf tables and calls hasGlyph before
 * working out weight and italic. All reads go through a TaggedHolder built around the
 * RandomAccessFile, and hasGlyph also seeks that same file directly, so both share one file
 * position.
 */
package app.actions2

import app.holder.TaggedHolder
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.abs

public object FontRegistry {
   val FONT_DIRS: List<String> = listOf("/system/fonts", "/system_ext/fonts", "/product/fonts")
   val fontDir: List<String> get() = FONT_DIRS
   /**
    * The directories are listed once, on first use, and fonts added later are not seen. A missing
    * or unreadable directory makes listFiles() return null and adds nothing.
    */
   val fontFiles: List<File> by lazy {
      FONT_DIRS.flatMap { dir -> File(dir).listFiles()?.toList() ?: emptyList() }
         .filterNot { it.name.isBlank() }
   }
   /**
    * Keyed by codepoint. A stored null records that no font matched, so a miss is not rescanned.
    * It is only touched inside findFont's lock.
    */
   private val fontCache: HashMap<Int, FontFace?> = HashMap()

   // Looks up the glyph for the codepoint in the font's cmap table; true if it maps to a non-zero glyph.
   public fun hasGlyph(holder: TaggedHolder, cmapOffset: Long, codepoint: Int): Boolean {
      // This is the same file the holder reads from. Formats 0 and 4 seek it directly and leave
      // its position moved.
      val raf = holder.value as RandomAccessFile
      // The cmap header's subtable count is capped at 64 to bound the loop. Encoding records start
      // at cmapOffset + 4 and are 8 bytes each, with the subtable offset relative to the cmap
      // start.
      val numSubtables = holder.readUnsignedShortAt(cmapOffset + 2)
      if (numSubtables <= 0 || numSubtables > 64) {
         return false
      }
      // Pick the encoding record with the widest Unicode coverage.
      var bestScore = -1
      var subtableOffset = 0L
      for (index in 0 until numSubtables) {
         val record = index * 8L + (cmapOffset + 4)
         val platformId = holder.readUnsignedShortAt(record)
         val encodingId = holder.readUnsignedShortAt(record + 2)
         val offset = holder.readUnsignedIntAt(record + 4)
         // The comparison is strict, so ties keep the earlier record. For example, records scoring
         // 2 and then 3 select the second.
         val score = when {
            platformId == 3 && encodingId == 10 -> 5
            platformId == 0 && encodingId >= 4 && encodingId != 5 -> 4
            platformId == 3 && encodingId == 1 -> 3
            platformId == 0 && encodingId != 5 -> 2
            platformId == 3 && encodingId == 0 -> 1
            else -> 0
         }
         if (score > bestScore) {
            subtableOffset = cmapOffset + offset
            bestScore = score
         }
      }
      if (bestScore < 0 || subtableOffset <= 0L) {
         return false
      }
      var glyphId = 0
      // Dispatches on the subtable's format word. Any format other than 0, 4, 6 or 12 leaves
      // glyphId at 0 and reports no glyph.
      when (holder.readUnsignedShortAt(subtableOffset)) {
         // Format 0 is one glyph id byte per codepoint, following a 6-byte header.
         0 -> if (codepoint >= 0 && codepoint < 256) {
            raf.seek(subtableOffset + 6 + codepoint)
            glyphId = raf.read() and 0xff
         }
         4 -> if (codepoint <= 65535) {
            // The segment arrays follow one another: endCodes after the 14-byte header, a 2-byte
            // pad, then startCodes, idDeltas and idRangeOffsets, each segCountX2 bytes long.
            val segCountX2 = holder.readUnsignedShortAt(subtableOffset + 6)
            val segCount = segCountX2 / 2
            if (segCount > 0) {
               val endCodes = subtableOffset + 14
               val startCodes = endCodes + segCountX2 + 2
               val idDeltas = startCodes + segCountX2
               val idRangeOffsets = segCountX2 + idDeltas
               raf.seek(endCodes)
               val endCodeBytes = ByteArray(segCountX2)
               raf.readFully(endCodeBytes)
               // Binary search for the first segment whose end code is >= codepoint.
               var low = 0
               var high = segCount - 1
               var segment = -1
               while (low <= high) {
                  val mid = (low + high) ushr 1
                  val pos = mid * 2
                  val endCode = ((endCodeBytes[pos].toInt() and 0xff) shl 8) or (endCodeBytes[pos + 1].toInt() and 0xff)
                  // Recording mid and continuing left finds the lowest segment whose end is at or
                  // above the codepoint. This relies on endCodes being ascending.
                  if (endCode >= codepoint) {
                     high = mid - 1
                     segment = mid
                  } else {
                     low = mid + 1
                  }
               }
               if (segment >= 0) {
                  val segmentOffset = segment * 2L
                  val startCode = holder.readUnsignedShortAt(startCodes + segmentOffset)
                  if (codepoint >= startCode) {
                     val idDelta = holder.readUnsignedShortAt(idDeltas + segmentOffset)
                     val rangeOffsetPos = idRangeOffsets + segmentOffset
                     val idRangeOffset = holder.readUnsignedShortAt(rangeOffsetPos)
                     if (idRangeOffset == 0) {
                        // idDelta is read unsigned, so masking to 16 bits gives modular addition.
                        // For example, codepoint 0x41 with idDelta 0xFFE3 gives (65 + 65507) and
                        // 0xffff = 36.
                        glyphId = (codepoint + idDelta) and 0xffff
                     } else {
                        // A non-zero idRangeOffset is a byte distance from this entry's own
                        // position into the glyph array, indexed by how far the codepoint is from
                        // startCode. A stored 0 means no glyph, so the delta is applied only to
                        // non-zero values.
                        val mapped = holder.readUnsignedShortAt((codepoint - startCode) * 2L + (rangeOffsetPos + idRangeOffset))
                        if (mapped != 0) {
                           glyphId = (mapped + idDelta) and 0xffff
                        }
                     }
                  }
               }
            }
         }
         6 -> {
            val firstCode = holder.readUnsignedShortAt(subtableOffset + 6)
            val entryCount = holder.readUnsignedShortAt(subtableOffset + 8)
            // Format 6 covers only the contiguous range from firstCode up to firstCode +
            // entryCount, with 2-byte glyph ids starting at offset 10.
            if (firstCode <= codepoint && codepoint < entryCount + firstCode) {
               glyphId = holder.readUnsignedShortAt((codepoint - firstCode) * 2L + (subtableOffset + 10))
            }
         }
         12 -> {
            // Format 12 groups are 12 bytes each (start char, end char, start glyph) starting at
            // offset 16, and are binary searched by start char. The 200000 cap bounds the search
            // on implausible counts.
            val numGroups = holder.readUnsignedIntAt(subtableOffset + 12)
            if (numGroups > 0L && numGroups <= 200000L) {
               var low = 0L
               var high = numGroups - 1L
               val cp = codepoint.toLong()
               while (low <= high) {
                  val mid = (low + high) / 2
                  val group = mid * 12 + (16 + subtableOffset)
                  val startChar = holder.readUnsignedIntAt(group)
                  val endChar = holder.readUnsignedIntAt(group + 4)
                  if (cp < startChar) {
                     high = mid - 1L
                  } else if (cp <= endChar) {
                     // Glyph ids rise with the codepoint inside a group. For example, a group
                     // 0x100..0x1FF with start glyph 10 maps 0x105 to glyph 15.
                     glyphId = (cp - startChar + holder.readUnsignedIntAt(group + 8)).toInt()
                     break
                  } else {
                     low = mid + 1L
                  }
               }
            }
         }
      }
      return glyphId != 0
   }

   /**
    * Returns the best font for a positive codepoint, or null. Results, including null, are cached.
    * The whole lookup holds the object's lock, so a second caller for the same codepoint waits and
    * then reads the cache.
    */
   public fun findFont(codepoint: Int): FontFace? {
      synchronized(this) {
         if (codepoint <= 0) {
            return null
         }
         if (fontCache.containsKey(codepoint)) {
            val cached = fontCache[codepoint]
            if (cached == null || cached.sizeBytes <= 8388608L) {
               return cached
            }
         }
         // Prefer upright faces, then the weight closest to regular (400), then the smaller file.
         var best: FontFace? = null
         for (file in fontFiles) {
            // Skip font files larger than 8 MiB.
            if (file.length() > 8388608L) {
               continue
            }
            val candidate = parseFontFile(file, codepoint) ?: continue
            // A non-italic candidate replaces an italic best regardless of weight. When both share
            // italic, the weight closer to 400 wins, so 400 beats 700. Equal distances, such as
            // 300 against 500, fall back to the smaller file, and an equal size keeps the earlier
            // file.
            if (best != null) {
               if (candidate.italic != best.italic) {
                  if (candidate.italic) {
                     continue
                  }
               } else {
                  val distance = abs(candidate.weight - 400)
                  val bestDistance = abs(best.weight - 400)
                  if (if (distance != bestDistance) distance >= bestDistance else candidate.sizeBytes >= best.sizeBytes) {
                     continue
                  }
               }
            }
            best = candidate
         }
         fontCache[codepoint] = best
         return best
      }
   }

   /**
    * Any I/O error, short read or parse failure becomes null, and use closes the file on every
    * path. Directories that appear among fontFiles fail to open and also end here as null.
    */
   public fun parseFontFile(file: File, codepoint: Int): FontFace? {
      return try {
         RandomAccessFile(file, "r").use { raf -> readFace(raf, file, codepoint) }
      } catch (e: Throwable) {
         null
      }
   }

   private fun readFace(raf: RandomAccessFile, file: File, codepoint: Int): FontFace? {
      val holder = TaggedHolder(raf)
      val sfntVersion = holder.readUnsignedIntAt(0L)
      // 0x00010000 (TrueType) or 'true'
      if (sfntVersion != 65536L && sfntVersion != 1953658213L) {
         return null
      }
      // Table records begin at byte 12 and are 16 bytes each: tag in bytes 0-3, big-endian offset
      // in bytes 8-11 and length in bytes 12-15. The 512 cap bounds the directory buffer.
      val numTables = holder.readUnsignedShortAt(4L)
      if (numTables <= 0 || numTables > 512) {
         return null
      }
      raf.seek(12L)
      val directory = ByteArray(numTables * 16)
      raf.readFully(directory)
      var cmapOffset = 0L
      var os2Offset = 0L
      var os2Length = 0L
      var headOffset = 0L
      var hasGlyf = false
      for (index in 0 until numTables) {
         val base = index * 16
         val tag = String(directory, base, 4, Charsets.US_ASCII)
         var offset = 0L
         for (i in 8 until 12) {
            offset = (offset shl 8) or (directory[base + i].toLong() and 0xffL)
         }
         var length = 0L
         for (i in 12 until 16) {
            length = (length shl 8) or (directory[base + i].toLong() and 0xffL)
         }
         when (tag) {
            "OS/2" -> {
               os2Length = length
               os2Offset = offset
            }
            "cmap" -> cmapOffset = offset
            "glyf" -> hasGlyf = true
            "head" -> headOffset = offset
         }
      }

      // A face is considered only if it has both cmap and glyf tables and the codepoint maps to a
      // non-zero glyph.
      if (cmapOffset > 0L && hasGlyf && hasGlyph(holder, cmapOffset, codepoint)) {
         var weight = 700
         val italic: Boolean
         // OS/2 is used only when it is long enough to hold fsSelection at offset 62. The default
         // weight of 700 survives only when the weight class falls outside 100..1000 and the
         // fsSelection bit 0x20 is set.
         if (os2Offset > 0L && os2Length >= 64L) {
            val weightClass = holder.readUnsignedShortAt(os2Offset + 4L)
            val fsSelection = holder.readUnsignedShortAt(os2Offset + 62L)
            italic = (fsSelection and 1) != 0
            if (weightClass >= 100 && weightClass <= 1000) {
               weight = weightClass
            } else if ((fsSelection and 0x20) == 0) {
               weight = 400
            }
         } else if (headOffset > 0L) {
            // Without a usable OS/2 table, head's macStyle decides: a clear value-1 bit gives
            // weight 400, and the value-2 bit sets italic.
            val macStyle = holder.readUnsignedShortAt(headOffset + 44L)
            if ((macStyle and 1) == 0) {
               weight = 400
            }
            italic = (macStyle and 2) != 0
         } else {
            // With neither table available, the face is treated as weight 400 and upright.
            weight = 400
            italic = false
         }

         val path = file.absolutePath
         return FontFace(weight, file.length(), path, italic)
      } else {
         return null
      }
   }
}
