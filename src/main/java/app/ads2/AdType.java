/*
 * The ad formats: interstitial, rewarded and banner.
 */
package app.ads2;

public enum AdType {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
