/*
 * Single-method callback that hands a Bundle to its implementer.
 */
package app.callback2;

import android.os.Bundle;

public interface BundleCallback {
  void accept(Bundle data);
}
