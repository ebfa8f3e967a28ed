/*
 * Enumerates app surfaces, each tied to a fixed lowercase routing key, and exposes all of them
 * through one shared entries list built at class load.
 */
package com.calnotec.revenuecat.sdk.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Surface {

    MAIN("main"),
    ONBOARDING("onboarding"),
    SPLASH("splash"),
    REMOVE_ADS("remove_ads"),
    DISCOUNT_SCREEN("discount_screen");

    public static EnumEntries<Surface> getEntries() {
        return entries;
    }

    Surface(String routingKey) {
        this.routingKey = routingKey;
    }

    /**
     * Set once per constant and never changed; for example DISCOUNT_SCREEN carries
     * "discount_screen".
     */
    private final String routingKey;

    public final String getRoutingKey() {
        return routingKey;
    }

    private static final EnumEntries<Surface> entries = EnumEntriesKt.enumEntries(values());
}
