/*
 * Shows an ad, given the activity to present it from.
 */
package app.ads2;

import android.app.Activity;

public interface AdDisplayer {
   void show(Activity activity);
}
