/*
 * Annotation data access in which each suspending operation builds a query object and hands it to
 * BlockingQuery.perform on the wrapped SchemaDatabase; deleting by pdf and flagging server-origin
 * annotations are the operations shown.
 */
package app.annotation2

import app.billing2.BlockingQuery
import app.pdf.annotation.AnnotationQuery
import app.security.PdfStatementBinder
import db.ResultUtils
import persistence.SchemaDatabase

class AnnotationDao(
    @JvmField
    val database: SchemaDatabase
) : AnnotationDaoContract {
    @JvmField
    val mutex = PdfStatementBinder()

    override suspend fun deleteByPdfId(pdfId: Long) = BlockingQuery.perform(database, false, true, AnnotationQuery(pdfId, 28))

    /**
     * Marks the annotations of a pdf file with the given meta keys as coming from the server.
     * @param pdfId is id of pdf file
     * @param keys meta keys of the annotations
     */
    override suspend fun markFromServer(pdfId: Long, keys: List<Long>) = BlockingQuery.perform(database, false, true, ExecuteUpdateWithArgs(buildString {
        // The IN list gets keys.size placeholders, and the pdf_id placeholder comes before them,
        // matching pdfId being passed ahead of keys.
        append("UPDATE annotations SET is_from_server = 1 WHERE pdf_id = ? AND meta_key IN (")
        ResultUtils.appendPlaceholders(keys.size, this)
        append(")")
    }, pdfId, keys, 0))
}
