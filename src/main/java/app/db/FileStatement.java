/*
 * Supplies Room's shared-statement machinery with one of seven SQL write statements, chosen by the
 * kind fixed at construction. Kinds 0 to 5 pick fixed statements, and any other value falls to the
 * path-and-name rename on all_files_data. Callers bind the ? placeholders in the order they
 * appear.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FileStatement extends SharedSQLiteStatement {
    public final int kind;

    public FileStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override public final String createQuery() {
        switch (kind) {
            // The exact match on the old path means one call rewrites only the row stored for
            // that path.
            case 0: return "UPDATE all_files_storage_data SET File_pathh = ?, File_Namee = ? where File_pathh = ?";
            case 1: return "DELETE FROM all_files_data";
            case 2: return "DELETE FROM all_files_storage_data";
            case 3: return "UPDATE all_files_data SET File_Is_Recent=? where File_path = ?";
            case 4: return "UPDATE all_files_data SET File_Is_Favorite = ?, File_lastFvrt = ? where File_path = ?";
            case 5: return "UPDATE all_files_data SET File_Is_Recent = ?, File_lastOpen = ? where File_path = ?";
            // Any kind outside 0 to 5, negatives included, reaches this case.
            default: return "UPDATE all_files_data SET File_path = ?, File_Name = ? where File_path = ?";
        }
    }
}
