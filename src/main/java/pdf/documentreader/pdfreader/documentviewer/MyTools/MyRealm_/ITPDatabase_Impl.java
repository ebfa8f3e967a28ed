/*
 * Supplies the settings a Room database reads through its overridden hooks: a table tracker, an
 * open callback, an empty auto-migration list and an empty set, a converter map, and a FileQueries
 * instance. fileDao builds that instance lazily as an AppDatabase over this object. After that,
 * every caller gets the same AppDatabase.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.AppDatabase;
import app.database.FileQueries;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ITPDatabase_Impl extends ITPDatabase {
  public volatile AppDatabase _fileDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks the two named tables and passes empty maps, so there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "all_files_data","all_files_storage_data");
  }

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    final ITPSchemaDelegate _openCallback = new ITPSchemaDelegate(this);
    return _openCallback;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FileQueries is registered with an empty list, so it uses no type converters.
    _typeConvertersMap.put(FileQueries.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
  }

  // The open delegate lives outside this class, so it reaches the protected tracker setup here.
  public final void onOpenConnection(final SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  public final void clearAllTables() {
    performClear(false, "all_files_data", "all_files_storage_data");
  }

  @Override
  public final FileQueries fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        // The field is checked again inside the lock, so two threads that both pass the first null
        // check still create only one AppDatabase. Because the field is volatile, the unlocked
        // fast path sees a fully published instance.
        if(_fileDao == null) {
          _fileDao = new AppDatabase(this);
        }
        return _fileDao;
      }
    }
  }
}
