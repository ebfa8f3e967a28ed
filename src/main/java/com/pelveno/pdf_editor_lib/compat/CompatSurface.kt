/*
 * Gives callers one way to reject SDK endpoints this editor lacks: each helper adds a fixed reason
 * and delegates to unsupported, which always throws.
 */
package com.pelveno.pdf_editor_lib.compat

/**
 * Endpoints of the reference SDK that this editor does not provide; every call throws
 * [UnsupportedOperationException].
 */
internal object CompatSurface {

    /**
     * Returns Nothing, so a call can stand as a whole function body or expression; the message
     * joins the endpoint name and the reason, followed by a pointer to the classification
     * document.
     */
    fun unsupported(endpoint: String, why: String): Nothing =
        throw UnsupportedOperationException(
            "pdf-editor-lib compatibility: $endpoint has no equivalent in pdf-editor — $why. " +
                "See docs/SDK_COMPAT_SURFACE.md for the full classification.",
        )

    /** Rejects an endpoint that would need changes to the text-editing core. */
    fun editingCore(endpoint: String): Nothing = unsupported(
        endpoint,
        "it can only be honoured by changing the text-editing core, which this compatibility " +
            "surface is forbidden to touch",
    )

    /** Rejects a diagnostic endpoint of the reference SDK. */
    fun debugUnsupported(endpoint: String): Nothing = debugHook(endpoint)

    fun unsupportedNow(endpoint: String, why: String): Nothing = unsupported(endpoint, why)

    fun debugHook(endpoint: String): Nothing = unsupported(
        endpoint,
        "it is an adb/instrumentation harness for the reference's own caret, kerning and wrap " +
            "model, not consumer API; implementing it would freeze this editor's internal state " +
            "as a published string contract",
    )
}

/** The throw of [CompatSurface.unsupported] in the form the page tools call it. */
internal fun CompatSurface.unsupportedSurface(endpoint: String, why: String): Nothing = unsupported(endpoint, why)
