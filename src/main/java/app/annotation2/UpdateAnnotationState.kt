/*
 * Writes state and updatedAt to the annotation row that matches id, widening state to a Long for
 * binding. It returns the result of getTotalChangedRows after one step.
 */
package app.annotation2

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

class UpdateAnnotationState(
    val state: Int,
    val updatedAt: Long,
    val id: Long,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any {
        val statement = connection.prepare("UPDATE annotations SET state = ?, updated_at = ? WHERE id = ?")
        try {
            statement.bindLong(1, state.toLong())
            statement.bindLong(2, updatedAt)
            statement.bindLong(3, id)
            statement.step()
            return getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
    }
}
