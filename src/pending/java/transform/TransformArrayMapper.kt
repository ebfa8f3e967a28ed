/*
 * Turns a DefaultAppDialog into a three-element list for saving.
 */
package transform

import app.saver.SaverScope
import app.state.EditSession
import app.utils.ColorUtils

/**
 * Saves a [DefaultAppDialog] as its index, its offset clamped to -0.5..0.5 and its item count.
 */
object TransformArrayMapper : Function2<@JvmSuppressWildcards SaverScope, @JvmSuppressWildcards DefaultAppDialog, @JvmSuppressWildcards Any> {
    override fun invoke(
        scope: SaverScope,
        oval: DefaultAppDialog,
    ): Any {
        // Order must match what ValuePairFactory.RESTORE reads: index, offset, item count; the
        // offset must be an EditSession or the cast throws.
        return ColorUtils.listOf(
            oval.index(),
            ((oval.position.offset as EditSession).floatValue()).coerceIn(-0.5f, 0.5f),
            oval.itemCount(),
        )
    }
}
