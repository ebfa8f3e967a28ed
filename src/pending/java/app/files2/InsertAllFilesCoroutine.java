/*
 * Inserts one all-files model into the home view model's database within a transaction. It
 * completes with the returned row ids, or null if no database is set. invoke creates a fresh
 * instance and returns whatever invokeSuspend produces, so the ids array reaches the caller
 * directly.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import kotlin.ResultKt;

public final class InsertAllFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeVM viewModel;
   public final AllFiles_RealmDataModel model;

   public InsertAllFilesCoroutine(HomeVM viewModel, AllFiles_RealmDataModel model, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.model = model;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new InsertAllFilesCoroutine(this.viewModel, this.model, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((InsertAllFilesCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Unit, the value invoke passes, never holds a failure, so this throws only for a failed
      // resume value.
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Long[] ids;
      // With no database nothing is written, and the result is null rather than an empty array.
      if(db != null) {
         // The adapter inserts an array, so the single model is wrapped in a one-element array.
         AllFiles_RealmDataModel[] models = new AllFiles_RealmDataModel[]{this.model};
         // Only a FileQueriesImpl database works here. Other AppDatabase types fail the cast.
         FileQueriesImpl queries = (FileQueriesImpl)db;
         Database database = queries.database;
         // Checked before the transaction starts, so a failing check never leaves one open.
         database.assertNotMainThread();
         database.beginTransaction();
         try {
            ids = queries.allFilesInsertAdapter.insertAndReturnIds(models);
            // Runs only if the insert returned. A thrown insert skips it, and the finally ends the
            // transaction without marking success.
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } else {
         ids = null;
      }

      return ids;
   }
}
