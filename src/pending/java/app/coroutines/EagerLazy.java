/*
 * Lazy whose value arrives already computed: the constructor stores the PaywallComponentsData and
 * getValue returns it as is, so nothing is deferred.
 */
package app.coroutines;

import com.revenuecat.purchases.paywalls.components.common.PaywallComponentsData;

import java.io.Serializable;

public final class EagerLazy implements Lazy, Serializable {

    public final Object value;

    public EagerLazy(PaywallComponentsData paywallComponentsData) {
        value = paywallComponentsData;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
