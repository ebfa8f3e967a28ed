/*
 * The obfuscated name of FragmentResultListener that the popup-result listeners implement:
 * g(result, requestKey) is onFragmentResult with its arguments in the other order.
 */
package androidx.fragment.app;

import android.os.Bundle;

public interface o1_2 extends FragmentResultListener {
    void g(Bundle result, String requestKey);

    @Override
    default void onFragmentResult(String requestKey, Bundle result) {
        g(result, requestKey);
    }
}
