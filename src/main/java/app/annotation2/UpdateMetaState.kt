/*
 * Runs one of two bulk UPDATEs on a PDF's annotations, chosen by kind. Each writes updatedAt into
 * updated_at and returns the change count after one step.
 */
package app.annotation2

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

class UpdateMetaState(
    val updatedAt: Long,
    val pdfId: Long,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any {
        return when (kind) {
            // Kind 0 sets is_meta_annotation to 1 on every row of the PDF whose state is 0.
            0 -> {
                val statement = connection.prepare("UPDATE annotations SET is_meta_annotation = 1, updated_at = ? WHERE pdf_id = ? AND state = 0")
                try {
                    statement.bindLong(1, updatedAt)
                    statement.bindLong(2, pdfId)
                    statement.step()
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }

            else -> {
                // Any other kind resets state from 1 to 0, but only on rows already flagged as
                // meta annotations.
                val statement = connection.prepare("UPDATE annotations SET state = 0, updated_at = ? WHERE pdf_id = ? AND state = 1 AND is_meta_annotation = 1")
                try {
                    statement.bindLong(1, updatedAt)
                    statement.bindLong(2, pdfId)
                    statement.step()
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
        }
    }
}
