/*
 * Supplies the settings an x_2 database reads through its overridden hooks: a table tracker, an
 * open callback, an empty auto-migration list and an empty set, a converter map, and a FileQueries
 * instance. fileDao builds that instance lazily as an AppDatabase over this object. After that,
 * every caller gets the same AppDatabase.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_;

import ej.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q7.j_2;

import app.database.AnnotationSchemaDelegate;
import app.database.AppDatabase;
import app.database.FileQueries;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ITPDatabase_Impl extends ITPDatabase {
  public volatile AppDatabase _fileDao;

  @Override
  public final j_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks the two named tables and passes empty maps, so there are no shadow tables or views.
    return new j_2(this, _shadowTablesMap, _viewTables, "all_files_data","all_files_storage_data");
  }

  @Override
  public final a_2 f() {
    final AnnotationSchemaDelegate _openCallback = new AnnotationSchemaDelegate(this);
    return _openCallback;
  }

  @Override
  public final List i(final LinkedHashMap autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set n() {
    return new HashSet<>();
  }

  @Override
  public final Map p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FileQueries is registered with an empty list, so it uses no type converters.
    _typeConvertersMap.put(FileQueries.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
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
