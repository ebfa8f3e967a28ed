/*
 * Dialog button handler for a web page's geolocation permission request: the permissions callback
 * and origin captured at construction are passed, with the clicked dialog and button index, to
 * Ua.a for mode 0 and Ua.b otherwise.
 */
package app.callbacks3;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Ua;

public final class GeolocationDialogListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final GeolocationPermissions.Callback callback;

    public final String origin;

    public GeolocationDialogListener(GeolocationPermissions.Callback callback1, String string, int mode1) {
        mode = mode1;
        callback = callback1;
        origin = string;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (mode == 0) {
            Ua.a(callback, origin, dialogInterface, i);
        } else {
            Ua.b(callback, origin, dialogInterface, i);
        }
    }
}
