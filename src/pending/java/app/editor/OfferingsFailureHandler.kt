/*
 * One callback type serves two unrelated uses and shares a set of untyped fields. Each constructor
 * fixes variant and packs its arguments into those fields, and invoke casts them back according to
 * variant. In variant 0 the fields feed PdfEditorView.completeSave once the length arrives. In
 * variant 1 source holds the failure flag, target the launcher, holder the pending ref, output the
 * offerings handler and extra the placement. A field holding a different type than invoke expects
 * makes its cast throw ClassCastException.
 */
package app.editor

import android.os.ParcelFileDescriptor
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.lorvivo.editor.sdk.PdfEditorView
import com.revenuecat.purchases.PurchasesError
import java.io.File
import kotlin.jvm.internal.Ref
import app.paywall.PaywallLauncher2
import timber.log.Timber

/**
 * Callback shared by two uses, picked by [variant]:
 * 0 finishes a save of a [PdfEditorView] document with the received length,
 * 1 reports a failed offerings fetch unless [source] is already set.
 */
class OfferingsFailureHandler : (Any?) -> Unit {
    /**
     * Set only by the constructors: 0 by the save constructor, 1 by the offerings constructor. It
     * picks the branch in invoke.
     */
    val variant: Int
    /**
     * In variant 1 this is a Ref.BooleanRef read as the failure flag.
     */
    val source: Any?
    val target: Any?
    val holder: Any?
    val callback: (Any?) -> Unit
    val output: Any?
    val surface: String
    val extra: Any?

    constructor(source: ParcelFileDescriptor, target: File, holder: PdfEditorView, callback: (Any?) -> Unit, output: File, surface: String, extra: SaveOptions) {
        this.variant = 0
        this.source = source
        this.target = target
        this.holder = holder
        this.callback = callback
        this.output = output
        this.surface = surface
        this.extra = extra
    }

    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // The received value must be a Long; it is passed as the final argument after all
                // the stored fields.
                PdfEditorView.completeSave(
                    source as ParcelFileDescriptor,
                    target as File,
                    holder as PdfEditorView,
                    callback,
                    output as File,
                    surface,
                    extra as SaveOptions,
                    p1 as Long,
                )
            }
            else -> {
                val failed = source as Ref.BooleanRef
                val launcher = target as PaywallLauncher2
                @Suppress("UNCHECKED_CAST")
                val onOfferings = output as (Any?) -> Unit
                val pending = holder as Ref.ObjectRef<*>
                val placement = extra as String
                val error = p1 as PurchasesError
                // When the flag is already true, nothing is logged or delivered, so a second
                // failure through the same flag is ignored.
                if (!failed.element) {
                    val message = error.message
                    Timber.tag("RcOffering").i("offerings fetch failed surface=%s: %s", surface, message)
                    // The PurchasesError message is wrapped in a new Exception inside
                    // OfferingsFetchFailed, and "offerings_fetch_failed" is passed as the reason
                    // code.
                    launcher.deliverFailure(
                        callback,
                        onOfferings,
                        failed,
                        pending,
                        placement,
                        surface,
                        RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message)),
                        "offerings_fetch_failed",
                    )
                }
            }
        }
    }

    /**
     * Stores the offerings-failure arguments. callback and output keep their roles, while the
     * flag, pending ref and launcher go into source, holder and target.
     */
    constructor(callback: (Any?) -> Unit, output: (Any?) -> Unit, surface: String, extra: String, source: Ref.BooleanRef, holder: Ref.ObjectRef<*>, target: PaywallLauncher2) {
        this.variant = 1
        this.source = source
        this.surface = surface
        this.target = target
        this.callback = callback
        this.output = output
        this.holder = holder
        this.extra = extra
    }
}
