/*
 * Updates one all_files_data row through the shared last-favored statement, binding a flag and a
 * timestamp, inside a transaction. It completes with the affected row count, or null when there is
 * no database. Parameters are bound by position: 1 is the flag as 1 or 0, 2 is the timestamp, and
 * 3 is the path.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import u1.SharedStatement;
import z1.Statement;
import kotlin.ResultKt;

public final class UpdateLastFavoredCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeVM viewModel;
   public final String path;
   public final boolean flag;
   public final long timestamp;

   public UpdateLastFavoredCoroutine(HomeVM viewModel, String path, boolean flag, long timestamp, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.path = path;
      this.flag = flag;
      this.timestamp = timestamp;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new UpdateLastFavoredCoroutine(this.viewModel, this.path, this.flag, this.timestamp, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke returns invokeSuspend's value, so the caller gets the Integer count or null.
      return ((UpdateLastFavoredCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Integer updated;
      if(db != null) {
         // The database must be a FileQueriesImpl to reach the shared statement. Any other type
         // fails the cast.
         FileQueriesImpl queries = (FileQueriesImpl)db;
         Database database = queries.database;
         database.assertNotMainThread();
         SharedStatement shared = queries.lastFavoredStatement;
         // The statement is borrowed from the shared holder and goes back in the finally after the
         // transaction ends.
         Statement statement = shared.acquire();
         statement.bindLong(1, (long)(this.flag ? 1 : 0));
         statement.bindLong(2, this.timestamp);
         String path = this.path;
         if(path == null) {
            // A null path binds NULL, which an equality match cannot select, so the count would be
            // 0.
            statement.bindNull(3);
         } else {
            statement.bindString(3, path);
         }
         database.beginTransaction();
         int rows;
         try {
            // Returns the number of changed rows. For example, one matching path gives 1, and an
            // unknown path gives 0.
            rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
            // Release comes after endTransaction, so the statement is returned only once the
            // transaction is closed.
            shared.release(statement);
         }
         updated = new Integer(rows);
      } else {
         // Without a database nothing is bound or executed, and null is returned.
         updated = null;
      }

      return updated;
   }
}
