/*
 * Two repository extensions combine a header payload and its style model through withHeader, then
 * pass the result to upsert or updateHeaderRectKeepMeta.
 */
package app.editor

import annotation.model.AnnotPayload
import annotation.model.AnnotationModel2
import com.lorvivo.editor.data.AnnotationRepository

internal suspend fun AnnotationRepository.saveHeaderUpsert(header: AnnotPayload, meta: AnnotationModel2) = upsert(withHeader(header, meta))

private suspend fun AnnotationRepository.saveHeaderRectKeepMeta(header: AnnotPayload, meta: AnnotationModel2) = updateHeaderRectKeepMeta(withHeader(header, meta))
