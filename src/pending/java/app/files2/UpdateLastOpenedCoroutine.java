/*
 * Updates one all_files_data row through the shared last-opened statement, binding a flag and a
 * timestamp, inside a transaction. It returns the number of affected rows, or null when the view
 * model has no database. Binding is by position: 1 is the flag as 1 or 0, 2 is the timestamp, and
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

public final class UpdateLastOpenedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeVM viewModel;
   public final String path;
   public final boolean flag;
   public final long timestamp;

   public UpdateLastOpenedCoroutine(HomeVM viewModel, String path, boolean flag, long timestamp, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.path = path;
      this.flag = flag;
      this.timestamp = timestamp;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new UpdateLastOpenedCoroutine(this.viewModel, this.path, this.flag, this.timestamp, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The value from invokeSuspend, an Integer or null, is passed straight back to the caller.
      return ((UpdateLastOpenedCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Integer updated;
      if(db != null) {
         // Only a FileQueriesImpl database exposes the shared statement, so another implementation
         // fails this cast.
         FileQueriesImpl queries = (FileQueriesImpl)db;
         Database database = queries.database;
         database.assertNotMainThread();
         SharedStatement shared = queries.lastOpenedStatement;
         // The borrowed statement is handed back in the finally, after the transaction has ended.
         Statement statement = shared.acquire();
         // true binds 1 and false binds 0.
         statement.bindLong(1, (long)(this.flag ? 1 : 0));
         statement.bindLong(2, this.timestamp);
         String path = this.path;
         // Binding NULL for a missing path means no row can match, so the result is 0.
         if(path == null) {
            statement.bindNull(3);
         } else {
            statement.bindString(3, path);
         }
         database.beginTransaction();
         int rows;
         try {
            // Gives the changed-row count. For example, 1 when the path exists and 0 when it does
            // not.
            rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
            // The statement is released even if execution throws, but only after endTransaction.
            shared.release(statement);
         }
         updated = new Integer(rows);
      } else {
         // With no database the statement is never touched, and the result is null.
         updated = null;
      }

      return updated;
   }
}
