/*
 * An observed page's rows turned into the page's annotations; rows that do not convert are left
 * out.
 */
package repository

import annotation.entity.AnnotationEntity
import com.lorvivo.editor.data.AnnotationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.PdfAnnotation

class PageAnnotationsFlow(
    val source: Flow<Any?>,
    val repository: AnnotationRepository,
    val page: Int,
) : Flow<List<PdfAnnotation>> {
    override suspend fun collect(collector: FlowCollector<List<PdfAnnotation>>) {
        source.collect { rows ->
            val scale = repository.pageScale(page)
            val mapped = ArrayList<PdfAnnotation>()
            if (scale != 0f) {
                for (row in rows as List<*>) {
                    repository.toAnnotation(row as AnnotationEntity, scale)?.let { mapped.add(it) }
                }
            }
            collector.emit(mapped)
        }
    }
}
