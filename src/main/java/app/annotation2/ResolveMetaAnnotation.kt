/*
 * Sets state to 1 and writes updatedAt on every annotation of one PDF that carries the given meta
 * key, then returns the value from Room's getTotalChangedRows after a single step.
 */
package app.annotation2

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

class ResolveMetaAnnotation(
    val updatedAt: Long,
    val pdfId: Long,
    val metaKey: String,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any {
        val statement = connection.prepare("UPDATE annotations SET state = 1, updated_at = ? WHERE pdf_id = ? AND meta_key = ?")
        try {
            statement.bindLong(1, updatedAt)
            statement.bindLong(2, pdfId)
            statement.bindText(3, metaKey)
            statement.step()
            return getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }
}
