/*
 * Stand-in for com.hm.admanagerx.AdConfig of the private ad library com.hm.admanagerx, which
 * can't be had. Holds the settings of one ad slot that the callers read and set. isAdShow stays
 * false (no ad is ever shown); the remote config holds no slot settings, so
 * fetchAdConfigFromRemote answers this config as it is.
 */
package com.hm.admanagerx;

public final class AdConfig {
    private String adType;
    private boolean isAdShow = false;
    private int fullScreenAdLoadingLayout;
    private int nativeAdLayout;
    private long beforeAdLoadingTimeInMs;
    private boolean isAdLoadAgain;
    private boolean isAppOpenAdAppLevel;
    private int fullScreenAdSessionCount;

    public AdConfig(String adType) {
        this.adType = adType;
    }

    public AdConfig fetchAdConfigFromRemote(String key) {
        return this;
    }

    public String getAdType() { return adType; }

    public void setAdType(String adType) { this.adType = adType; }

    public boolean isAdShow() { return isAdShow; }

    public int getFullScreenAdLoadingLayout() { return fullScreenAdLoadingLayout; }

    public void setFullScreenAdLoadingLayout(int layout) { this.fullScreenAdLoadingLayout = layout; }

    public int getNativeAdLayout() { return nativeAdLayout; }

    public void setNativeAdLayout(int layout) { this.nativeAdLayout = layout; }

    public long getBeforeAdLoadingTimeInMs() { return beforeAdLoadingTimeInMs; }

    public boolean isAdLoadAgain() { return isAdLoadAgain; }

    public boolean isAppOpenAdAppLevel() { return isAppOpenAdAppLevel; }

    public int getFullScreenAdSessionCount() { return fullScreenAdSessionCount; }
}
