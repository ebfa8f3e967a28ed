/*
 * Unmasks stored strings by decoding Base64 and undoing a repeating-key XOR.
 */
package com.pelveno.pdf_editor_lib.data.remote.logger

import android.util.Base64

object SecretsObfuscation {
    // placeholder key
    private val KEY = ByteArray(32)

    /** Reveal one masked secret. Blank in, blank out. */
    fun reveal(blob: String): String = if (blob.isEmpty()) {
        ""
    } else {
        // Each decoded byte is XORed with the key byte at its index modulo the key length and then
        // read as UTF-8; any failure, such as malformed Base64, yields an empty string.
        runCatching {
            val data = Base64.decode(blob, Base64.NO_WRAP)
            for (i in data.indices) {
                data[i] = (data[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
            }
            data.toString(Charsets.UTF_8)
        }.getOrDefault("")
    }
}
