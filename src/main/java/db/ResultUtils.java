/*
 * Small helpers of the generated Room code and of kotlin.Result under the name their callers
 * import: appendPlaceholders writes count "?" placeholders, comma-separated, for an IN list;
 * createFailure / failure wrap an exception as a Result failure value (kotlin.Result.Failure, what
 * the callers test with instanceof); throwIfFailed rethrows the exception such a value holds. It is
 * also the base of the office viewer's save requests (app.office OverwriteMode, CopyFileAction).
 */
package db;

import kotlin.ResultKt;

public class ResultUtils {
    protected ResultUtils() {
    }

    public static void appendPlaceholders(int count, StringBuilder builder) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void throwIfFailed(Object value) {
        ResultKt.throwOnFailure(value);
    }
}
