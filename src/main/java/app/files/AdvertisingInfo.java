/*
 * Mutable holder pairing an advertising ID string with a limit-ad-tracking flag; until the setters
 * run, these are null and false.
 */
package app.files;

public final class AdvertisingInfo {
    private String advertisingId;
    private boolean limitAdTracking;

    public final String getAdvertisingId() {
        return advertisingId;
    }

    public final boolean getLimitAdTracking() {
        return limitAdTracking;
    }

    public final void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }
    public final void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }
}
