/*
 * Declares an abstract x_2 database that exposes a single FileQueries accessor.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_;

import q7.x_2;

import app.database.FileQueries;

public abstract class ITPDatabase extends x_2 {
    public abstract FileQueries fileDao();

    // The database builders (DeferredTask, DispatchingThunk) ask for the DAO under this name.
    public FileQueries dao() {
        return fileDao();
    }
}
