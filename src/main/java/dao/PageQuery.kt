/*
 * The rows of one page of a document: kind 0 for a one-off read, 1 for the observed page flow
 * (both return the page's rows in id order).
 */
package dao

import androidx.sqlite.SQLiteConnection

class PageQuery(val pdfId: Long, val page: Int, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        val statement = connection.prepare(
            "SELECT ${AnnotationRows.COLUMNS} FROM annotations WHERE pdf_id = ? AND page = ? ORDER BY id"
        )
        try {
            statement.bindLong(1, pdfId)
            statement.bindLong(2, page.toLong())
            return AnnotationRows.readAll(statement)
        } finally {
            statement.close()
        }
    }
}
