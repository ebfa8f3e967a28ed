package com.pelveno.pdf_editor_lib.data.remote.logger

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import java.io.File
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Keystore-wrapped cache of the host's last licence decision.
 *
 * The decision is serialised, then AES/GCM-sealed with a key generated inside the AndroidKeyStore;
 * the on-disk file is the IV plus ciphertext, so reading or editing it without the key can neither
 * forge an ALLOWED nor undo a persisted DENIED. Only the decided verdict and its timestamp are
 * stored, never a token or the key bytes, and the file sits in the app-private filesDir. GCM's
 * authentication tag is the integrity check.
 *
 * The AAD binds the sealed decision to the app package and the endpoint it was granted for, so a
 * replayed blob fails to decrypt once that binding changes.
 */
object LicenseCache {
    /** State of the cached decision. */
    enum class State { ABSENT, ALLOWED, DENIED, REJECTED }

    /** The decoded last decision. */
    data class Record(val verdict: LicenseVerdict, val decidedAtMillis: Long)

    private const val KEYSTORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "com.britevan.pdf_editor_lib.license.v1"
    private const val FILE_NAME = "pdf_license_state"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val TAG_BITS = 128
    private const val KEY_BITS = 256

    /** On-disk format version. */
    private const val FORMAT_VERSION = 1

    /** Cap on a decision file we will read at all (the real file is tiny); anything larger is not
     *  ours and is rejected before any crypto. */
    private const val MAX_FILE_BYTES = 4096

    /** A cached decision whose stamp is more than a day in the future means the device clock was
     *  moved; it is refused. */
    private const val CLOCK_SKEW_TOLERANCE_MILLIS = 24L * 60L * 60L * 1000L

    private const val TAG = "LicenseCache"

    /** On-disk record: `[version:1][ivLen:1][iv][ciphertext + GCM tag]`. */
    fun file(context: Context): File = File(context.filesDir, FILE_NAME)

    /**
     * The binding a sealed decision is granted for: the app package plus a truncated SHA-256 hex
     * digest of the endpoint. The digest part is empty if hashing fails.
     */
    fun binding(appPackage: String, endpoint: String): String {
        val digest = runCatching {
            MessageDigest.getInstance("SHA-256")
                .digest(endpoint.toByteArray(Charsets.UTF_8))
                .joinToString(separator = "") { byte -> "%02x".format(byte) }
                .take(32)
        }.getOrDefault("")
        return "$appPackage@$digest"
    }

    /** AAD bytes for the AEAD — versioned so a future layout change cannot open an old blob. */
    private fun aad(binding: String): ByteArray =
        ("$FORMAT_VERSION|$binding").toByteArray(Charsets.UTF_8)

    /**
     * The key already held in the AndroidKeyStore, or null when there is none or the keystore fails.
     */
    private fun existingKey(): SecretKey? = runCatching {
        // `getEntry` may return a non-secret entry, so narrow it before touching `.secretKey`.
        val keystore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        (keystore.getEntry(KEY_ALIAS, null) as? KeyStore.SecretKeyEntry)?.secretKey
    }.getOrNull()

    /** Generates the AES/GCM key inside the AndroidKeyStore, or null on any keystore failure. */
    private fun createKey(): SecretKey? = runCatching {
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE).apply {
            init(
                KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(KEY_BITS)
                    .setRandomizedEncryptionRequired(true)
                    .build(),
            )
        }.generateKey()
    }.getOrNull()

    /**
     * The persisted decision for [binding], or null when absent / unreadable / tampered /
     * future-dated. A present-but-unreadable file is rejected and cleared.
     */
    fun read(context: Context, binding: String, nowMillis: Long): Record? {
        val target = file(context)
        if (!target.isFile) return null
        val bytes = runCatching<ByteArray?> { target.readBytes() }.getOrNull()
        if (bytes == null || bytes.size < 3 || bytes.size > MAX_FILE_BYTES) {
            return reject(context, "unreadable or implausible cache file")
        }
        val version = bytes[0]
        if (version.toInt() != FORMAT_VERSION) {
            return reject(context, "cache format version $version, expected $FORMAT_VERSION")
        }
        val ivLen = bytes[1].toInt() and 0xff
        if (ivLen <= 0 || bytes.size < 2 + ivLen + 1) return reject(context, "cache header is malformed")
        // A key the keystore no longer holds means the sealed decision cannot be authenticated —
        // treat as absent, not forged.
        val cacheKey = existingKey() ?: return null.also {
            Log.i(TAG, "no cache key in the keystore; treating the cached decision as absent")
            clear(context)
        }

        val plaintext = runCatching {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, cacheKey, GCMParameterSpec(TAG_BITS, bytes, 2, ivLen))
            cipher.updateAAD(aad(binding))
            String(cipher.doFinal(bytes, 2 + ivLen, bytes.size - 2 - ivLen), Charsets.UTF_8)
        }.getOrNull() ?: return reject(context, "cache failed authentication (tampered, or bound to other config)")

        val fields = plaintext.split('|')
        if (fields.size != 3 || fields[0] != "1") {
            return reject(context, "authenticated cache payload is malformed")
        }
        val verdict = runCatching { LicenseVerdict.valueOf(fields[1]) }.getOrNull()
        val decidedAt = fields[2].toLongOrNull()
        if (verdict == null || decidedAt == null) {
            return reject(context, "authenticated cache payload is malformed")
        }
        // A decision stamped into the future means the clock was moved.
        if (decidedAt > nowMillis + CLOCK_SKEW_TOLERANCE_MILLIS) {
            return reject(context, "cached decision is future-dated; the device clock moved")
        }
        return Record(verdict, decidedAt)
    }

    /** Drop a forged/corrupt decision so it cannot keep feeding allowed logs. Never throws. */
    private fun reject(context: Context, reason: String): Record? {
        Log.w(TAG, "rejecting the cached licence decision: $reason")
        clear(context)
        return null
    }

    /** The state of the cached decision for [binding]. */
    fun state(context: Context, binding: String, nowMillis: Long): State {
        if (!file(context).isFile) return State.ABSENT
        val record = read(context, binding, nowMillis) ?: return State.REJECTED
        return if (record.verdict.denied) State.DENIED else State.ALLOWED
    }

    /** Write the [verdict] decision stamped [nowMillis] through a temp file and a rename.
     *  Best-effort: any failure is logged. */
    fun write(
        context: Context,
        binding: String,
        verdict: LicenseVerdict,
        nowMillis: Long,
    ) {
        val cacheKey = existingKey() ?: createKey()
        if (cacheKey == null) {
            Log.w(TAG, "no cache key available; the decision will not be cached")
            return
        }

        val plaintext = "$FORMAT_VERSION|${verdict.name}|$nowMillis".toByteArray(Charsets.UTF_8)
        val written = runCatching {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, cacheKey)
            cipher.updateAAD(aad(binding))
            val ciphertext = cipher.doFinal(plaintext)
            val iv = cipher.iv
            val out = ByteArray(2 + iv.size + ciphertext.size)
            out[0] = FORMAT_VERSION.toByte()
            out[1] = iv.size.toByte()
            System.arraycopy(iv, 0, out, 2, iv.size)
            System.arraycopy(ciphertext, 0, out, 2 + iv.size, ciphertext.size)

            val target = file(context)
            val tmp = File(target.parentFile, "$FILE_NAME.tmp")
            tmp.writeBytes(out)
            if (!tmp.renameTo(target)) {
                target.writeBytes(out)
                tmp.delete()
            }
            true
        }.onFailure {
            Log.w(TAG, "could not write the licence cache: ${it.javaClass.simpleName}")
        }.getOrDefault(false)

        if (written) Log.i(TAG, "cached decision denied=${if (verdict.denied) 1 else 0}")
    }

    /** Remove the persisted decision. Never throws. */
    fun clear(context: Context) {
        runCatching { file(context).delete() }
    }
}
