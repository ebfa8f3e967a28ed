/*
 * What a LayoutBridge layout call returns: the native layout (null when none was made), the native
 * status code, and whether the document is editable or needs a password. Written from its callers
 * (LayoutBridge builds it, OfficeDocument reads it); lossy and partial are never set by the bridge.
 */
package app.layout

data class LayoutResult(
    val layout: NativeLayout?,
    val status: Int,
    val editable: Boolean,
    val needsPassword: Boolean,
    val lossy: Boolean = false,
    val partial: Boolean = false,
)
