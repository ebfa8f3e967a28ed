/*
 * Sets one boolean column for a batch of file paths in HomeVM's database and returns the count
 * reported back, or null when no database is set. The SQL text is assembled at run time from a
 * fixed prefix, the number of paths and a closing parenthesis. It is then handed with the flag and
 * the paths to a FlagArgsStatement that is run through h1_2.C.
 */
package app.home.coroutines;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.database.AppDatabase;
import app.database.FileQueries;
import app.database.FlagArgsStatement;

import app.billing2.h1_2;

import db.a_2;

import app.flow.h0_2;

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Update em bulk de uma flag tipo boolean sobre a all_files_data.
 * Os DOIS mode têm assinatura IGUAL — (paths: String[], flag: Boolean) -> Int —
 * mas o *campo* atualizado é diferente:
 *   mode 0: UPDATE all_files_data SET File_Is_Favorite = ? where File_path IN (...)
 *   mode 1: UPDATE all_files_data SET File_Is_Recent   = ? where File_path IN (...)
 * Devolve a linhas afetadas (Integer).
 */
public final class FlagUpdateCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final int mode;

    public final HomeVM vm;
    /**
     * Used twice per run: its length is passed to a_2.i while building the SQL, and the array
     * itself goes to FlagArgsStatement.
     */
    public final String[] paths;
    public final boolean flag;
    public FlagUpdateCoroutine(HomeVM vm, String[] paths, boolean flag, kotlin.coroutines.Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.vm = vm;
        this.paths = paths;
        this.flag = flag;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Every mode except 0 is copied as 1, so a copy never holds any other value.
        switch (mode) {
            case 0:
                return new FlagUpdateCoroutine(vm, paths, flag, completion, 0);

            default:
                return new FlagUpdateCoroutine(vm, paths, flag, completion, 1);
        }
    }

    @Override
    public Object invoke(Object value, Object completion) {
        switch (mode) {
            case 0:
                return ((FlagUpdateCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((FlagUpdateCoroutine) create((CoroutineScope) value, (kotlin.coroutines.Continuation) completion))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                // mode 0: UPDATE ... SET File_Is_Favorite = ? where File_path IN (...) -> Int.
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                FileQueries db = vm.database;
                if (db != null) {
                    // The prefix ends with the opening parenthesis; a_2.i receives the path count
                    // and the builder, and the closing parenthesis is appended only after it
                    // returns. With three paths, a_2.i is called with 3 before ')' is added.
                    StringBuilder sb = h0_2.n(
                            "UPDATE all_files_data SET File_Is_Favorite = ? where File_path IN (");
                    a_2.i(paths.length, sb);
                    String sql = sb.append(")").toString();
                    // The last argument to FlagArgsStatement is 1 here and 0 in mode 1; apart from
                    // the SQL text, it is the only statement argument that differs.
                    int affected = (Integer) h1_2.C(((AppDatabase) db).database, false, true,
                            new FlagArgsStatement(sql, flag, paths, 1));
                    return affected;
                }
                // A missing database gives null rather than 0 rows.
                return null;

            default:
                // mode 1: UPDATE ... SET File_Is_Recent = ? where File_path IN (...) -> Int.
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                FileQueries db2 = vm.database;
                if (db2 != null) {
                    StringBuilder sb2 = h0_2.n(
                            "UPDATE all_files_data SET File_Is_Recent = ? where File_path IN (");
                    a_2.i(paths.length, sb2);
                    String sql2 = sb2.append(")").toString();
                    int affected2 = (Integer) h1_2.C(((AppDatabase) db2).database, false, true,
                            new FlagArgsStatement(sql2, flag, paths, 0));
                    return affected2;
                }
                return null;
        }
    }
}
