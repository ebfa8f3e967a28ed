/*
 * Scans every AnnotationType entry in declaration order, so if two entries share a wire name the
 * first declared wins.
 */
package app.annotation

import com.lorvivo.editor.data.AnnotationType

/**
 * Returns the [AnnotationType] whose wire name equals the given one, or `null` when there is none
 * or the given name is `null`.
 */
object AnnotationTypeLookup {
    fun findByWire(wire: String?): AnnotationType? =
        wire?.let { w -> AnnotationType.entries.firstOrNull { it.wire == w } }
}
