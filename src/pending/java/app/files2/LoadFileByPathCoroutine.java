/*
 * Loads the all_files_data row whose File_path equals the given path, maps the first match into an
 * AllFiles_RealmDataModel, and passes that model, or null, to the callback. The query runs
 * synchronously inside invokeSuspend. Column indexes are resolved by name before any row is read.
 * Integer flag columns become Boolean, and nullable number columns become boxed values or null.
 */
package app.files2;

import android.database.Cursor;

import com.bumptech.glide.e_2;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import u1.SqlQuery;
import vg.ArrayLogger;
import kotlin.ResultKt;

public final class LoadFileByPathCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeVM viewModel;
   public final String path;
   public final Function1 callback;

   public LoadFileByPathCoroutine(HomeVM viewModel, String path, Function1 callback, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.path = path;
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String path = this.path;
      Function1 callback = this.callback;
      return new LoadFileByPathCoroutine(this.viewModel, path, callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      LoadFileByPathCoroutine coroutine = (LoadFileByPathCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      // invoke discards the body's result. The loaded model reaches callers only through the
      // callback.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Object[] logArgs = new Object[0];
      ArrayLogger.log(logArgs);
      AppDatabase db = this.viewModel.db;
      // isRecent is declared outside the row mapping. It stays null unless a non-null
      // File_Is_Recent value is read.
      Boolean isRecent = null;
      // loaded stays null for a missing database or when no row matches. Either way the callback
      // still runs.
      Object loaded = null;
      if(db != null) {
         FileQueriesImpl queries = (FileQueriesImpl)db;
         SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM all_files_data WHERE File_path = ?");
         String path = this.path;
         // A null path binds SQL NULL. Under SQL rules, `= NULL` never matches, so no row is found
         // and the callback receives null.
         if(path == null) {
            query.bindNull(1);
         } else {
            query.bindString(1, path);
         }
         Database database = queries.database;
         // Checked before the query runs, so a rejected call opens no cursor.
         database.assertNotMainThread();
         // The cursor and the acquired query are both freed in the finally below, so an exception
         // while mapping leaks neither.
         Cursor cursor = database.query(query);
         try {
            // Indexes are looked up once by column name, so reads below don't depend on the
            // table's column order.
            int nameIndex = e_2.R(cursor, "File_Name");
            int pathIndex = e_2.R(cursor, "File_path");
            int lastModifiedIndex = e_2.R(cursor, "File_lastModified");
            int lastOpenIndex = e_2.R(cursor, "File_lastOpen");
            int lastFvrtIndex = e_2.R(cursor, "File_lastFvrt");
            int sizeIndex = e_2.R(cursor, "File_size");
            int favoriteIndex = e_2.R(cursor, "File_Is_Favorite");
            int recentIndex = e_2.R(cursor, "File_Is_Recent");
            int extensionIndex = e_2.R(cursor, "extension");
            // Only the first matching row is mapped; no row leaves the result null.
            if(cursor.moveToFirst()) {
               AllFiles_RealmDataModel model = new AllFiles_RealmDataModel();
               model.setFile_Name(cursor.getString(nameIndex));
               model.setFile_path(cursor.getString(pathIndex));
               // Each nullable long column is checked with isNull first, so SQL NULL stays null in
               // the model instead of being read as a number.
               model.setFile_lastModified(cursor.isNull(lastModifiedIndex) ? null : Long.valueOf(cursor.getLong(lastModifiedIndex)));
               model.setFile_lastOpen(cursor.isNull(lastOpenIndex) ? null : Long.valueOf(cursor.getLong(lastOpenIndex)));
               model.setFile_lastFvrt(cursor.isNull(lastFvrtIndex) ? null : Long.valueOf(cursor.getLong(lastFvrtIndex)));
               model.setFile_size(cursor.isNull(sizeIndex) ? null : Long.valueOf(cursor.getLong(sizeIndex)));
               Integer favoriteValue;
               if(cursor.isNull(favoriteIndex)) {
                  favoriteValue = null;
               } else {
                  // The int is boxed so that NULL and 0 stay distinct until the Boolean conversion
                  // below.
                  favoriteValue = cursor.getInt(favoriteIndex);
               }
               // Nonzero means true. For example, 1 or 2 become true, 0 becomes false, and NULL
               // stays null.
               model.setFile_Is_Favorite(favoriteValue == null ? null : Boolean.valueOf(favoriteValue.intValue() != 0));
               Integer recentValue;
               if(cursor.isNull(recentIndex)) {
                  recentValue = null;
               } else {
                  recentValue = cursor.getInt(recentIndex);
               }
               // Uses the same nonzero test as the favorite flag, but writes into isRecent,
               // declared before the database branch.
               if(recentValue != null) {
                  isRecent = recentValue.intValue() != 0;
               }
               model.setFile_Is_Recent(isRecent);
               model.setExtension(cursor.getString(extensionIndex));
               loaded = model;
            }
         } finally {
            cursor.close();
            query.release();
         }
      }

      // Runs for every outcome: no database, no matching row, or a mapped model.
      this.callback.invoke(loaded);
      return Unit.INSTANCE;
   }
}
