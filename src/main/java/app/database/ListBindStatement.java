/*
 * Database callback that prepares one statement from sql, binds every element of items as a text
 * parameter in list order and executes it once, returning null. Both mode branches perform the
 * same steps.
 */
package app.database;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ListBindStatement implements Function1 {
    public final int mode;
    /**
     * Needs one placeholder per list element.
     */
    public final String sql;
    /**
     * Elements must be Strings or null; any other type fails the cast below.
     */
    public final List items;

    public ListBindStatement(int mode, String sql, List items) {
        this.mode = mode;
        this.sql = sql;
        this.items = items;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            switch (mode) {
                case 0: {
                    List items = this.items;
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare(sql);
                    try {
                        Iterator iterator = items.iterator();
                        // The first element binds to index 1, so ["a", null] binds "a" at 1 and
                        // SQL NULL at 2.
                        int index = 1;
                        // An empty list binds nothing and runs the SQL as it is.
                        while (iterator.hasNext()) {
                            String value = (String) iterator.next();
                            if (value == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindText(index, value);
                            }
                            index++;
                        }
                        // Executes once, and no result rows are read.
                        statement.step();
                    } finally {
                        // Closed in finally so a failing bind or step still releases the
                        // statement.
                        statement.close();
                    }
                    break;
                }
                default: {
                    List items = this.items;
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare(sql);
                    try {
                        Iterator iterator = items.iterator();
                        int index = 1;
                        while (iterator.hasNext()) {
                            String value = (String) iterator.next();
                            if (value == null) {
                                statement.bindNull(index);
                            } else {
                                statement.bindText(index, value);
                            }
                            index++;
                        }
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    break;
                }
            }
            // Both modes end here, so callers always get null on success.
            return null;
        } catch (Throwable thrown) {
            // Errors, checked ones included, reach the caller unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
