/*
 * Presents bytes held in several arrays as one ByteString without joining them. Reads map a
 * logical position to a segment and an index inside that segment's array through the directory.
 * Text, base64, lowercase and toString first copy everything into one array with segmentsToBytes.
 * Hashing, digesting, comparing and writing instead step through the segments in order. The
 * superclass is given EMPTY.bytes, so the content lives only in segments and directory.
 */
package app.bytes

import com.bumptech.glide.f_2
import java.security.MessageDigest

/**
 * Byte string spread over several arrays. [directory] holds the cumulative end offset of every
 * segment, followed by the start position of every segment inside its array.
 */
internal class SegmentedByteString(
  @Transient val segments: Array<ByteArray>,
  @Transient val directory: IntArray
) : ByteString(EMPTY.bytes) {

  /**
   * The last cumulative end offset is the total length. Take segment A using bytes 2..5 of its
   * array and segment B using bytes 0..2: the directory is [4, 7, 2, 0], so size is 7.
   */
  override val size: Int
    get() = directory[segments.size - 1]

  override fun utf8(): String = ByteString(segmentsToBytes()).utf8()

  override fun base64(): String = ByteString(segmentsToBytes()).base64()

  override fun digest(algorithm: String): ByteString {
    val digest = MessageDigest.getInstance(algorithm)
    val segmentCount = segments.size
    var s = 0
    var pos = 0
    while (s < segmentCount) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      // Each segment contributes its end offset minus the previous end offset, starting at its own
      // start position.
      digest.update(segments[s], segmentPos, nextSegmentOffset - pos)
      pos = nextSegmentOffset
      s++
    }
    return ByteString(digest.digest())
  }

  override fun toByteArray(): ByteArray = segmentsToBytes()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    // Equal sizes plus a full-length prefix match mean equal content, whatever storage the other
    // string uses.
    return other is ByteString && other.size == size && startsWith(other, size)
  }

    override fun getByte(pos: Int): Byte {
        f_2.f(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val s = f_2.F(this, pos)
        // With the example directory, position 5 gives s = 1, segment offset 4 and start 0, so the
        // byte read is segments[1][1].
        val segmentOffset = if (s == 0) 0 else directory[s - 1]
        val segmentPos = directory[segments.size + s]
        return segments[s][pos - segmentOffset + segmentPos]
    }

  override fun rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    // Ranges that run past either end are rejected before any segment is touched, so the loop can
    // assume both ranges fit.
    if (offset < 0 || offset > size - byteCount ||
        otherOffset < 0 || otherOffset > other.size - byteCount) {
      return false
    }

    var pos = offset
    val limit = offset + byteCount
    var otherPos = otherOffset
    var s = f_2.F(this, pos)
    while (pos < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      // Each step stops at the range end or the current segment's end, whichever comes first.
      // Reading 3 bytes from offset 3 in the example takes 1 byte from A, then 2 from B.
      val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
      if (!f_2.c(
            segments[s], pos - segmentOffset + segmentPos, otherPos, other, stepSize)) {
        return false
      }

      otherPos += stepSize
      pos += stepSize
      s++
    }
    return true
  }

  override fun startsWith(other: ByteString, byteCount: Int): Boolean {
    // A prefix longer than this string cannot match.
    if (size - byteCount < 0) return false
    var otherOffset = 0
    var pos = 0
    val limit = byteCount
    var s = f_2.F(this, pos)
    while (pos < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
      // The roles swap here: the other string compares its own bytes against this segment's slice.
      if (!other.rangeEquals(otherOffset, segments[s], pos - segmentOffset + segmentPos, stepSize)) {
        return false
      }

      otherOffset += stepSize
      pos += stepSize
      s++
    }
    return true
  }

  override fun hashCode(): Int {
    // A stored 0 is read as not yet computed, so the hash is built once and kept in the inherited
    // field.
    var result = hashCode
    if (result != 0) return result

    result = 1
    val segmentCount = segments.size
    var s = 0
    var pos = 0
    while (s < segmentCount) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      var i = segmentPos
      val limit = segmentPos + (nextSegmentOffset - pos)
      while (i < limit) {
        // Bytes are folded in logical order, so where the segment boundaries fall does not change
        // the result.
        result = 31 * result + segment[i]
        i++
      }
      pos = nextSegmentOffset
      s++
    }
    hashCode = result
    return result
  }

  override fun toAsciiLowercase(): ByteString = ByteString(segmentsToBytes()).toAsciiLowercase()

  override fun write(buffer: IndexedCallback, byteCount: Int) {
    // Writing always starts at logical position 0 and covers byteCount bytes.
    var pos = 0
    val limit = pos + byteCount
    var s = f_2.F(this, pos)
    while (pos < limit) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val segmentSize = directory[s] - segmentOffset
      val segmentPos = directory[segments.size + s]

      val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
      val offset = pos - segmentOffset + segmentPos

      // Each step wraps the segment's array with bounds offset to offset + stepSize.
      val segment = ResultCallback(segments[s], offset, offset + stepSize, true)
      // The buffer keeps a circular list. The first node links to itself, and later nodes go after
      // head.prev, the current tail.
      if (buffer.head == null) {
        segment.prev = segment
        segment.next = segment
        buffer.head = segment
      } else {
        buffer.head!!.prev!!.append(segment)
      }

      pos += stepSize
      s++
    }

    // The buffer's size is raised once, after all nodes are linked.
    buffer.size += byteCount
  }

  fun segmentsToBytes(): ByteArray {
    // Each segment's slice is copied in order into one array sized to the total length.
    var result = ByteArray(size)
    var resultPos = 0
    var s = 0
    val segmentCount = segments.size
    var pos = 0
    while (s < segmentCount) {
      val segmentPos = directory[segmentCount + s]
      val nextSegmentOffset = directory[s]
      val segmentSize = nextSegmentOffset - pos
      segments[s].copyInto(
        destination = result,
        destinationOffset = resultPos,
        startIndex = segmentPos,
        endIndex = segmentPos + segmentSize
      )
      pos += segmentSize
      resultPos += segmentSize
      s++
    }
    return result
  }

  override fun toString() = ByteString(segmentsToBytes()).toString()
}
