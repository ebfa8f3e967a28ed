/*
 * Binder interface whose DESCRIPTOR is built by replacing every '$' with '.' in a literal.
 */
package app.support;

import android.os.IInterface;

public interface IResultReceiver extends IInterface {

    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
