/*
 * The byte-to-hex table okio's hex writer reads (MiscUtils.writeHexBytes): entry b packs the two
 * lowercase hex characters of b, the first in the high 8 bits.
 */
package rn

object HexDigits {
    private const val DIGITS = "0123456789abcdef"

    @JvmField
    val byteToChars: IntArray = IntArray(256) { (DIGITS[it shr 4].code shl 8) or DIGITS[it and 15].code }
}
