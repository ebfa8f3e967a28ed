/*
 * One statement on the annotations table keyed by a single id, chosen by kind: 4 the row with that
 * id, 2 marks every user row of the document as written to the file (changed-row count), 1 whether
 * the document has rows not yet written, 13 the pages holding such rows, 9 and 19 the undo and redo
 * step counts (the table keeps no history, so 0), 22 the document's /NM keys.
 */
package query

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import dao.AnnotationRows

class IdQuery(val id: Long, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        val sql = when (kind) {
            4 -> "SELECT ${AnnotationRows.COLUMNS} FROM annotations WHERE id = ?"
            2 -> "UPDATE annotations SET is_from_server = 1 WHERE pdf_id = ? AND is_from_server = 0"
            1 -> "SELECT EXISTS(SELECT 1 FROM annotations WHERE pdf_id = ? AND is_from_server = 0)"
            13 -> "SELECT DISTINCT page FROM annotations WHERE pdf_id = ? AND is_from_server = 0 ORDER BY page"
            22 -> "SELECT meta_key FROM annotations WHERE pdf_id = ?"
            else -> "SELECT 0 WHERE ? IS NOT NULL"
        }
        val statement = connection.prepare(sql)
        try {
            statement.bindLong(1, id)
            return when (kind) {
                4 -> if (statement.step()) AnnotationRows.read(statement) else null
                2 -> {
                    statement.step()
                    getTotalChangedRows(connection)
                }
                1 -> statement.step() && statement.getLong(0) != 0L
                13 -> ArrayList<Int>().also { pages -> while (statement.step()) pages.add(statement.getLong(0).toInt()) }
                22 -> ArrayList<String>().also { keys -> while (statement.step()) keys.add(statement.getText(0)) }
                else -> 0
            }
        } finally {
            statement.close()
        }
    }
}
