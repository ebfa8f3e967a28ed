/*
 * Database callback that rewrites a stored file's path and name after a rename, in all_files_data
 * for action 0 or in all_files_storage_data for any other action.
 */
package app.database;

import kotlin.jvm.functions.Function1;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class RenameFileUpdate implements Function1 {
    public final int action;
    public final String newPath;
    public final String newName;
    public final String oldPath;

    public RenameFileUpdate(String newPath, String newName, String oldPath, int action) {
        this.action = action;
        this.newPath = newPath;
        this.newName = newName;
        this.oldPath = oldPath;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            String path = newPath;
            String name = newName;
            String previous = oldPath;
            switch (action) {
                case 0:
                    // Matches the old path exactly; with OR REPLACE, SQLite deletes any existing
                    // row that would break a uniqueness constraint with the new values, then
                    // updates.
                    SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("UPDATE OR REPLACE all_files_data SET File_path = ?, File_Name = ? where File_path = ?");
                    // Parameters bind in SQL order: new path, new name, then old path.
                    try {
                        _stmt.bindText(1, path);
                        _stmt.bindText(2, name);
                        _stmt.bindText(3, previous);
                        _stmt.step();
                        return SQLiteConnectionUtil.getTotalChangedRows((SQLiteConnection) obj);
                    } finally {
                        // Closing in finally releases the statement even when step throws.
                        _stmt.close();
                    }

                default:
                    // Matches the old path exactly, so only the row for the renamed file is
                    // rewritten.
                    SQLiteStatement _stmt2 = ((SQLiteConnection) obj).prepare("UPDATE OR REPLACE all_files_storage_data SET File_pathh = ?, File_Namee = ? where File_pathh = ?");
                    try {
                        _stmt2.bindText(1, path);
                        _stmt2.bindText(2, name);
                        _stmt2.bindText(3, previous);
                        _stmt2.step();
                        return SQLiteConnectionUtil.getTotalChangedRows((SQLiteConnection) obj);
                    } finally {
                        _stmt2.close();
                    }

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
