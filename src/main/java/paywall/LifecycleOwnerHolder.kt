/*
 * Holds the lifecycle owner a paywall launch belongs to, weakly, so a stale launch can tell it is
 * no longer its owner's.
 */
package paywall

import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class LifecycleOwnerHolder(val owner: WeakReference<LifecycleOwner>)
