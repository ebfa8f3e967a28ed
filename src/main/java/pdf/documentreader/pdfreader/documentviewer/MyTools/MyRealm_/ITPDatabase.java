/*
 * Declares an abstract Room database that exposes a single FileQueries accessor.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_;

import androidx.room.RoomDatabase;

import app.database.FileQueries;

public abstract class ITPDatabase extends RoomDatabase {
    public abstract FileQueries fileDao();

    // The database builders (DeferredTask, DispatchingThunk) ask for the DAO under this name.
    public FileQueries dao() {
        return fileDao();
    }
}
