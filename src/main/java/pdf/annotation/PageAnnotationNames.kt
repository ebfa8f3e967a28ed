/*
 * A page annotation's stored record under the name the editor view reads (loaded).
 */
package pdf.annotation

import annotation.model.AnnotPayload

internal val PageAnnotation.loaded: AnnotPayload get() = record
