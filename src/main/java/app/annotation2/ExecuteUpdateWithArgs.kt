/*
 * Runs a caller-supplied SQL statement on the connection and returns the value from
 * Room's getTotalChangedRows. Both kind branches prepare, bind, step once and close the statement in
 * the same way.
 */
package app.annotation2

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

// Runs the given statement with pdfId bound first and the string args bound from index 2 on.
class ExecuteUpdateWithArgs(
    val sql: String,
    val pdfId: Long,
    val args: List<String>,
    val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any {
        return when (kind) {
            0 -> {
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, pdfId)
                    // Placeholder order is fixed: with args [a, b], a goes to index 2 and b to
                    // index 3, so sql must hold three placeholders with pdfId's first.
                    var index = 2
                    for (value in args) {
                        statement.bindText(index, value)
                        index++
                    }
                    statement.step()
                    getTotalChangedRows(connection)
                } finally {
                    // Closed in finally, so the statement is released even if binding or stepping
                    // throws.
                    statement.close()
                }
            }

            else -> {
                val statement = connection.prepare(sql)
                try {
                    statement.bindLong(1, pdfId)
                    var index = 2
                    for (value in args) {
                        statement.bindText(index, value)
                        index++
                    }
                    statement.step()
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
        }
    }
}
