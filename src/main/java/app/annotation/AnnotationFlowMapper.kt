/*
 * Sits as a collector between an entity source and a model consumer, mapping each emitted list
 * element by element and forwarding one list of the same size and order.
 */
package app.annotation

import annotation.entity.AnnotationEntity
import annotation.model.AnnotationModel2
import com.lorvivo.editor.data.AnnotationRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the stored [AnnotationEntity] rows of one page to [AnnotationModel2] view models, converting each
 * rect with the page height, and passes them on to [downstream].
 */
class AnnotationFlowMapper(
    private val downstream: FlowCollector<List<AnnotationModel2>>,
    private val repository: AnnotationRepository,
    private val page: Int,
) : FlowCollector<List<AnnotationEntity>> {

    override suspend fun emit(value: List<AnnotationEntity>) {
        // Fetched once per emitted list, using the page given at construction for every entity,
        // not the entity's own page field.
        val pageHeight = repository.getPageHeight(page)
        downstream.emit(
            value.map { e ->
                AnnotationModel2(
                    id = e.id ?: 0L,
                    pdfId = e.pdfId,
                    page = e.page,
                    updatedAt = e.updatedAt,
                    type = e.type,
                    color = e.color,
                    rectF = com.bumptech.glide.e_2.w(e.rectF, pageHeight),
                    isMetaAnnotation = e.isMetaAnnotation,
                    metaKey = e.metaKey,
                    coordinates = e.coordinates,
                    isFromServer = e.isFromServer,
                )
            },
        )
    }
}
