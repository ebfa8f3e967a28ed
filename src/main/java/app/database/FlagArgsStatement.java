/*
 * Database callback that runs one caller-supplied statement whose first parameter is a boolean
 * flag stored as 1 or 0 and whose remaining parameters are the strings in args. Both kind branches
 * bind and execute identically, and the result comes from the same call on the connection after
 * the step.
 */
package app.database;

import kotlin.jvm.functions.Function1;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class FlagArgsStatement implements Function1 {
    public final int kind;
    public final String sql;
    public final boolean flag;
    public final String[] args;

    /**
     * Expects sql to have one placeholder for the flag plus one per entry in strArr; the array is
     * kept as passed.
     */
    public FlagArgsStatement(String sql, boolean flag, String[] strArr, int kind) {
        this.kind = kind;
        this.sql = sql;
        this.flag = flag;
        this.args = strArr;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (kind) {
                case 0: {
                    // true becomes 1 and false 0, widened to long for bindLong.
                    int flagValue = this.flag ? 1 : 0;
                    String[] args = this.args;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    SQLiteStatement statement = connection.prepare(sql);
                    long value = flagValue;
                    try {
                        // The flag is bound first, the arguments follow from index 2
                        statement.bindLong(1, value);
                        // Example: flag true with args {"pdf", null} binds 1 at index 1, "pdf" at
                        // 2 and SQL NULL at 3.
                        int index = 2;
                        for (String arg : args) {
                            if (arg == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindText(index, arg);
                            }
                            index++;
                        }
                        // Runs the statement once; no result rows are read.
                        statement.step();
                        return SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        // Closing in finally frees the statement even if a bind or the step
                        // throws.
                        statement.close();
                    }
                }
                default: {
                    int flagValue = this.flag ? 1 : 0;
                    String[] args = this.args;
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    SQLiteStatement statement = connection.prepare(sql);
                    long value = flagValue;
                    try {
                        statement.bindLong(1, value);
                        int index = 2;
                        for (String arg : args) {
                            if (arg == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindText(index, arg);
                            }
                            index++;
                        }
                        statement.step();
                        return SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Failures, checked ones included, leave through sneakyThrow unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
