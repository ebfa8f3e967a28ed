/*
 * Sets File_Is_Recent to 1 or 0 for every all_files_data row whose path appears in the given
 * array, in one transaction. It completes with the number of changed rows, or null when the view
 * model has no database. The statement is built per call with one placeholder per path, bound by
 * position, run, and always closed.
 */
package app.files2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.db.AppDatabase;
import app.db.FileQueriesImpl;
import kotlin.jvm.functions.Function2;
import o8.PlaceholderUtil;
import kotlin.Unit;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import u1.Database;
import z1.Statement;
import kotlin.ResultKt;

public final class SetRecentForPathsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeVM viewModel;
   public final String[] paths;
   public final boolean flag;

   public SetRecentForPathsCoroutine(HomeVM viewModel, String[] paths, boolean flag, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.paths = paths;
      this.flag = flag;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String[] paths = this.paths;
      boolean flag = this.flag;
      return new SetRecentForPathsCoroutine(this.viewModel, paths, flag, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The Integer count, or null, produced by invokeSuspend is returned as is.
      return ((SetRecentForPathsCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AppDatabase db = this.viewModel.db;
      Integer updated;
      // With no database, nothing is compiled or run, and null is returned.
      if(db != null) {
         Database database = ((FileQueriesImpl)db).database;
         database.assertNotMainThread();
         StringBuilder builder = new StringBuilder();
         // The flag takes placeholder 1, so the path bindings begin at 2.
         builder.append("UPDATE all_files_data SET File_Is_Recent = ? where File_path IN (");
         String[] paths = this.paths;
         // The loop below binds paths.length values after the flag. For two paths, placeholders 2
         // and 3 are used.
         PlaceholderUtil.appendPlaceholders(builder, paths.length);
         Statement statement = database.compileStatement(builder.append(")").toString());
         try {
         // The boolean is stored as 1 for true and 0 for false.
         statement.bindLong(1, (long)(this.flag ? 1 : 0));
         int index = 2;
         for(String path : paths) {
            // A null entry binds NULL, which IN cannot match, so it updates nothing.
            if(path == null) {
               statement.bindNull(index);
            } else {
               statement.bindString(index, path);
            }
            index++;
         }
         // Binding finishes before the transaction starts, so a bind failure never leaves a
         // transaction open.
         database.beginTransaction();
         int rows;
         try {
            rows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
         // The count reflects only rows that actually matched. For example, with four paths of
         // which one exists, it is 1.
         updated = new Integer(rows);
         } finally {
            // Close runs after success or failure alike.
            closeStatement(statement);
         }
      } else {
         updated = null;
      }

      return updated;
   }

   /**
    * Exceptions from close are ignored, so they never mask the update's outcome.
    */
   private static void closeStatement(Statement statement) {
      try {
         statement.close();
      } catch (Exception ignored) {
      }
   }
}
