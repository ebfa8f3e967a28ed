/*
 * Executes the shared all-storage-files statement with executeUpdateDelete inside a transaction,
 * then passes the number of affected rows to the callback. With no database, the callback gets
 * null. Unlike the insert coroutines, the outcome travels through the callback, and invoke returns
 * Unit.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import u1.SharedStatement;
import z1.Statement;
import kotlin.ResultKt;

public final class CountAllStorageFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AllStorageFilesVM viewModel;
   public final Function1 callback;

   public CountAllStorageFilesCoroutine(AllStorageFilesVM viewModel, Function1 callback, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CountAllStorageFilesCoroutine(this.viewModel, this.callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CountAllStorageFilesCoroutine coroutine = (CountAllStorageFilesCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      // The body's return value is ignored. Callers learn the result only from the callback.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Integer count;
      if(db != null) {
         // Requires the database to be a FileQueriesImpl to reach its shared statement. Any other
         // type throws ClassCastException.
         FileQueriesImpl queries = (FileQueriesImpl)db;
         Database database = queries.database;
         database.assertNotMainThread();
         SharedStatement shared = queries.allStorageFilesStatement;
         // The statement is borrowed from a shared holder and must be given back. The release sits
         // in the finally below so it happens even if execution throws.
         Statement statement = shared.acquire();
         database.beginTransaction();
         int rows;
         try {
            // Returns the number of rows changed. For example, if three rows match, rows is 3 and
            // the callback receives 3.
            rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            // The transaction is ended before the statement is released, so the statement goes
            // back only after the transaction closes.
            database.endTransaction();
            shared.release(statement);
         }
         count = new Integer(rows);
      } else {
         count = null;
      }

      // Reached on both branches, so the callback must accept a null count.
      this.callback.invoke(count);
      return Unit.INSTANCE;
   }
}
