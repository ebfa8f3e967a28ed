/*
 * Reads a serialized display list directly from a ByteBuffer. The init block checks the magic
 * number and version, then records the count and byte offset of each block. Each accessor turns an
 * index into an absolute byte position and reads that position from the buffer. Every indexed read
 * checks the index against its block's count and throws IndexOutOfBoundsException outside that
 * range; only applyOnce ignores bad indices instead.
 */
package app.office

import app.flow.ErrorMessages
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer

/**
 * View over a serialized display list: a little-endian header followed by command, paint, string and float blocks.
 */
class DisplayList(val buffer: ByteBuffer) {

  val commandCount: Int
  val commandOffset: Int
  val paintCount: Int
  val paintOffset: Int
  val charCount: Int
  val floatCount: Int
  val floatOffset: Int
  val asCharBuffer: CharBuffer

  init {
    // This sets the byte order on the caller's own buffer, so every absolute read through it
    // becomes little-endian, including reads made by other holders of the same buffer.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val magic = buffer.getInt(0)
    if (magic != 827081807) {
      throw ImageDecodeException(
          "not a display list: magic=0x${magic.toString(16)}, expected 0x${827081807.toString(16)}", 0)
    }
    val version = buffer.getInt(4)
    if (version != 1 && version != 2) {
      throw ImageDecodeException("display list version $version, this SDK reads version 1", 0)
    }
    // Header ints sit at fixed byte offsets: 0 magic, 4 version, 8 command count, 12 command
    // offset, 16 paint count, 20 paint offset, 24 string offset and 28 char count. Version 2 adds
    // the float offset at 32 and the float count at 36.
    commandCount = buffer.getInt(8)
    commandOffset = buffer.getInt(12)
    paintCount = buffer.getInt(16)
    paintOffset = buffer.getInt(20)
    val stringOffset = buffer.getInt(24)
    charCount = buffer.getInt(28)
    if (version == 2) {
      floatOffset = buffer.getInt(32)
      floatCount = buffer.getInt(36)
    } else {
      // Version 1 lists have no float block
      floatOffset = 0
      floatCount = 0
    }

    // duplicate and slice return big-endian buffers, so the order is set again before
    // asCharBuffer. Duplicating also leaves the position and limit of buffer untouched.
    val strings = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
    strings.position(stringOffset)
    // Each char takes two bytes, so 10 chars at stringOffset 100 span bytes 100–119 and the limit
    // is 120.
    strings.limit(charCount * 2 + stringOffset)
    asCharBuffer = strings.slice().order(ByteOrder.LITTLE_ENDIAN).asCharBuffer()
  }

  /** Byte offset of command [i]'s 32-byte slot, the single place that maps an index to a slot location. */
  fun getCommandOffset(i: Int): Int {
    if (i < 0 || i >= commandCount) {
      throw IndexOutOfBoundsException(ErrorMessages.indexMessage(i, commandCount, "command ", " of "))
    }
    // Command 3 with commandOffset 64 starts at 3 * 32 + 64 = 160.
    return i * 32 + commandOffset
  }

  /** Byte offset of paint [i]'s 16-byte slot. */
  fun getPaintOffset(i: Int): Int {
    if (i < 0 || i >= paintCount) {
      throw IndexOutOfBoundsException(ErrorMessages.indexMessage(i, paintCount, "paint ", " of "))
    }
    return i * 16 + paintOffset
  }

  /**
   * Reads the slot's first two bytes as an unsigned value from 0 to 65535. The accessors below
   * read float and int fields at fixed offsets 4 through 24 within the same slot.
   */
  fun getCommandShort(i: Int): Int = buffer.getShort(getCommandOffset(i)).toInt() and 0xFFFF
  fun getCommandFloat4(i: Int): Float = buffer.getFloat(getCommandOffset(i) + 4)
  fun getCommandFloat8(i: Int): Float = buffer.getFloat(getCommandOffset(i) + 8)
  fun getCommandFloat12(i: Int): Float = buffer.getFloat(getCommandOffset(i) + 12)
  fun getCommandFloat16(i: Int): Float = buffer.getFloat(getCommandOffset(i) + 16)
  fun getCommandInt20(i: Int): Int = buffer.getInt(getCommandOffset(i) + 20)
  fun getCommandInt24(i: Int): Int = buffer.getInt(getCommandOffset(i) + 24)

  companion object {
    /**
     * Passes float slot [i]'s bits through [transform] and stores the result, at most once per slot ([applied]
     * records the slots already done).
     */
    @JvmStatic
    fun applyOnce(list: DisplayList, applied: BooleanArray, buffer: ByteBuffer, transform: DispatchAdapter, i: Int) {
      // applied must hold at least floatCount entries. An out-of-range or already applied index
      // returns without any change.
      if (i < 0 || i >= list.floatCount || applied[i]) return
      applied[i] = true
      val offset = i * 4 + list.floatOffset
      // Offsets come from list, but reading and writing use the buffer parameter. The transform
      // receives and returns the float's raw int bits.
      buffer.putInt(offset, (transform.invoke(buffer.getInt(offset)) as Number).toInt())
    }
  }

  fun floatValue(i: Int): Float {
    if (i < 0 || i >= floatCount) {
      throw IndexOutOfBoundsException(ErrorMessages.indexMessage(i, floatCount, "float ", " of "))
    }
    return buffer.getFloat(i * 4 + floatOffset)
  }

  fun floatBits(i: Int): Int {
    if (i < 0 || i >= floatCount) {
      throw IndexOutOfBoundsException(ErrorMessages.indexMessage(i, floatCount, "float ", " of "))
    }
    // This reads the same slot as floatValue but returns its raw bits, which is the form applyOnce
    // passes to its transform.
    return buffer.getInt(i * 4 + floatOffset)
  }
}
