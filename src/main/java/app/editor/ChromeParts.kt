/*
 * Why the engine refused a text edit, as the codes the editor listener receives (the engine's
 * refusal codes -3 to -8).
 */
package app.editor

object ChromeParts {
    const val RTL = -3
    const val UNMAPPED_FONT = -4
    const val DECLINED_STREAM = -5
    const val NESTED_NO_REBUILD = -6
    const val REBUILD_FAILED = -7
    const val BAD_STYLE_ARG = -8
}
