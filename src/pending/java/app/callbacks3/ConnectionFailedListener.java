/*
 * Google API client connection-failure listener with no state; each failed ConnectionResult is
 * passed straight to y6_2.a, so every instance behaves the same.
 */
package app.callbacks3;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.y6_2;

public final class ConnectionFailedListener
implements GoogleApiClient.OnConnectionFailedListener {

    public ConnectionFailedListener() {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        y6_2.a(connectionResult);
    }
}
