/*
 * Holds a named, possibly null byte array as a FontResolver subclass, with custom equality, hash and
 * text.
 */
package app.actions2

import resolver.FontResolver

class Asset(val name: String, val bytes: ByteArray?) : FontResolver() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Asset) return false
        if (name != other.name) return false
        if (!bytes.contentEquals(other.bytes)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null array hashes to 0, so the result is then 31 times the name hash.
        result = 31 * result + bytes.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "Asset(name=$name, bytes=${bytes.contentToString()})"
    }
}
