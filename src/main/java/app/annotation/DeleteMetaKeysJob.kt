/*
 * Deletes one PDF's server-sourced annotation rows whose meta key is in a chunk, running one
 * DELETE per chunk and summing the affected row counts.
 */
package app.annotation

import app.annotation2.AnnotationDaoImpl
import app.annotation2.ExecuteUpdateWithArgs
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import com.lorvivo.editor.data.AnnotationRepository

suspend fun deleteMetaKeys(
    repository: AnnotationRepository,
    pdfId: Long,
    chunks: List<List<String>>,
): Int = chunks.distinct().toList().sumOf { chunk: List<String> ->
    val sql = buildString {
        // Only rows with is_from_server = 1 match, so local annotations with the same meta key
        // survive.
        append("DELETE FROM annotations WHERE pdf_id = ? AND is_from_server = 1 AND meta_key IN (")
        appendPlaceholders(this, chunk.size)
        append(")")
    }
    val deleted = performSuspending(
        (repository.store as AnnotationDaoImpl).database,
        false,
        true,
        ExecuteUpdateWithArgs(sql, pdfId, chunk, 1),
    ) as Int
    deleted
}

/** The transaction step the repository runs: the keys in chunks of at most 200. */
class DeleteMetaKeysJob(
    val repository: AnnotationRepository,
    val pdfId: Long,
    val metaKeys: List<String>,
) : suspend () -> Int {
    override suspend fun invoke(): Int =
        deleteMetaKeys(repository, pdfId, metaKeys.chunked(AnnotationRepository.SQL_VARIABLE_CHUNK))
}
