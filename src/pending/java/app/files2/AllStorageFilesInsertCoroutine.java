/*
 * Inserts one storage-file model into the view model's database inside a transaction. It completes
 * with the ids the insert adapter returns, or null when the view model has no database. invoke
 * runs a fresh copy made by create and returns invokeSuspend's value directly, so callers receive
 * the ids array itself, not Unit.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import kotlin.ResultKt;

public final class AllStorageFilesInsertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AllStorageFilesVM viewModel;
   public final All_Storage_Files_RealmDataModel model;

   public AllStorageFilesInsertCoroutine(AllStorageFilesVM viewModel, All_Storage_Files_RealmDataModel model, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.model = model;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new AllStorageFilesInsertCoroutine(this.viewModel, this.model, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AllStorageFilesInsertCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // invoke resumes with Unit, which is never a failure, so this only throws for a failed
      // resume value.
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Long[] ids;
      // A null database skips the insert and yields null, not an empty array.
      if(db != null) {
         // The single model is wrapped in a one-element array because the adapter's insert takes
         // an array.
         All_Storage_Files_RealmDataModel[] models = new All_Storage_Files_RealmDataModel[]{this.model};
         // Casts the database to FileQueriesImpl to reach its adapter. Any other AppDatabase
         // implementation throws ClassCastException here.
         FileQueriesImpl queries = (FileQueriesImpl)db;
         Database database = queries.database;
         // The thread check comes before beginTransaction, so a rejected call leaves no
         // transaction open.
         database.assertNotMainThread();
         database.beginTransaction();
         try {
            ids = queries.storageFilesInsertAdapter.insertAndReturnIds(models);
            // Success is marked only after the insert returns. If the insert throws, this line is
            // skipped and the finally still ends the transaction.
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
