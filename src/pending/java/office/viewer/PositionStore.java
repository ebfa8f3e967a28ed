/*
 * Holds the SharedPreferences file "office_viewer_positions", opened in mode 0 through the
 * application context. It sits beside one single-threaded executor shared by every instance, so
 * tasks submitted to that executor run one at a time, in submission order.
 */
package office.viewer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PositionStore {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new com.applovin.impl.communicator.a_2(6));
    public final SharedPreferences preferences;

    public PositionStore(Context context) {
        Context appContext = context.getApplicationContext();
        this.preferences = appContext.getSharedPreferences("office_viewer_positions", 0);
    }
}
