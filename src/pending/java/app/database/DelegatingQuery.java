/*
 * Database callback that inserts items through one of two AppDatabase adapters: filesAdapter for
 * mode 0 and storageAdapter for any other mode.
 */
package app.database;

import kotlin.jvm.functions.Function1;
import sqlite.Database;

import java.util.List;

public final class DelegatingQuery implements Function1 {

    public final AppDatabase owner;
    public final List items;
    public final int mode;

    public DelegatingQuery(AppDatabase owner, List items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }



    @Override
    public final Object invoke(Object object) {
        int currentMode = mode;
        Database connection = (Database) object;

        switch (currentMode) {
            case 0:
                // Returns whatever the adapter's insert returns, unchanged, on the connection
                // passed in.
                return owner.filesAdapter.insert(connection, items);

            default:
                return owner.storageAdapter.insert(connection, items);
        }
    }
}
