/*
 * The result of a native text-layout edit: the new layout (null when none was made), the
 * selection start, the native status code, the selection end and the result flags.
 */
package app.holder

import app.layout.NativeLayout

class ButtonItem(
    @JvmField val layout: NativeLayout?,
    @JvmField val start: Int,
    @JvmField val status: Int,
    @JvmField val end: Int,
    @JvmField val flags: Int,
)
