/*
 * Packs two unrelated jobs into one no-argument function object: the constructor used sets kind
 * and fills the shared untyped fields f0–f5 and count, and invoke casts them back to the types
 * that constructor stored. The encryption job runs the native call, writes the file, then posts a
 * MainThreadStep with the outcome to the view's main handler. The purchase job sets the limits
 * flag, grants each product and passes its state on to BillingManager2.finishEntitlement.
 */
package app.editor

import android.util.Log
import app.paywall6.BillingEventBus
import billing.BillingManager2
import com.android.billingclient.api.Purchase
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// kind 0 encrypts the document bytes and writes them to the output path;
// kind 1 grants a purchase's consumables and finishes the entitlement check.
internal class SaveTask : () -> Unit {
    /**
     * Selects the branch in invoke: 0 is the encrypted-save job, and any other value is the
     * purchase job.
     */
    private val kind: Int
    /**
     * Page count for kind 0; for kind 1 it is passed through unchanged to finishEntitlement.
     */
    private val count: Int
    private val f0: Any?
    private val f1: Any?
    private val f2: Any?
    private val f3: Any?
    private val f4: Any?
    private val f5: Any?

    constructor(view: PdfEditorView, bytes: ByteArray, password: String, ownerPassword: String, pageCount: Int, outputPath: String, callback: (Boolean) -> Unit) {
        this.kind = 0
        this.f0 = view
        this.f1 = bytes
        this.f2 = password
        this.f3 = ownerPassword
        this.count = pageCount
        this.f4 = outputPath
        this.f5 = callback
    }
    constructor(limits: AtomicBoolean, replaceSub: Purchase, both: AtomicInteger, active: AtomicBoolean,
                verify: (Any?, Any?, Any?, Any?) -> Any?, count: Int, result: Map<*, *>) {
        this.kind = 1
        this.f0 = limits
        this.f1 = replaceSub
        this.f2 = both
        this.f3 = active
        this.f4 = verify
        this.count = count
        this.f5 = result
    }

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val view = f0 as PdfEditorView
                val bytes = f1 as ByteArray
                val password = f2 as String
                val ownerPassword = f3 as String
                val pageCount = count
                val outputPath = f4 as String
                val callback = f5 as (Any?) -> Unit
                // runCatching turns a thrown native call into an ordinary failure result.
                val encrypted = runCatching { PdfiumBridge.nativeEncryptPdfBytes(bytes, password, ownerPassword, pageCount) }
                    .onFailure { Log.e("PdfEditorView", "saveEncrypted: native threw", it) }
                    .getOrNull()
                if (encrypted == null) {
                    // Despite its name, this holds a byte count, and it is used only in the log
                    // message.
                    val plainLines = bytes.size
                    // Whether the plaintext already contains an /Encrypt marker.
                    val marker = "/Encrypt".toByteArray()
                    // Checks every start offset where the marker still fits. If bytes is shorter
                    // than the marker, the range is empty and the result is false; for example, 5
                    // bytes and an 8-byte marker give 0..-3.
                    val plainHasEnc = (0..bytes.size - marker.size).any { start ->
                        marker.indices.all { bytes[start + it] == marker[it] }
                    }
                    Log.e("PdfEditorView", "saveEncrypted: encrypt failed (plain=${plainLines}B, plaintext still had /Encrypt=$plainHasEnc)")
                }
                val success = if (encrypted != null) {
                    runCatching {
                        // Written to a temporary file beside the target, then renamed over it.
                        val tmp = File("$outputPath.pdf-tmp")
                        tmp.writeBytes(encrypted)
                        // renameTo returns false rather than throwing when the rename fails, so
                        // success can be false without an exception; a failed write throws, and
                        // getOrDefault turns that into false.
                        tmp.renameTo(File(outputPath))
                    }.getOrDefault(false)
                } else {
                    false
                }
                view.mainHandler.post(MainThreadStep(success, view, outputPath, callback, 10))
            }
            else -> {
                val limits = f0 as AtomicBoolean
                val replaceSub = f1 as Purchase
                val both = f2 as AtomicInteger
                val active = f3 as AtomicBoolean
                val verify = f4 as (Any?, Any?, Any?, Any?) -> Any?
                val result = f5 as Map<*, *>
                // Set before any grant, so the flag is already true when finishEntitlement
                // receives it.
                limits.set(true)
                // Every product of the purchase is granted before the entitlement check is finished.
                for (product in replaceSub.products) {
                    BillingEventBus.onConsumableGranted(product as String)
                }
                BillingManager2.finishEntitlement(both, active, verify, count, result, limits)
            }
        }
    }
}
