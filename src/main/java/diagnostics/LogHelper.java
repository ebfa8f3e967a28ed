/*
 * Warning log of the SDK's providers under the name its Java callers import.
 */
package diagnostics;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void warn(String message) {
        Log.w("IapSdk", message);
    }
}
