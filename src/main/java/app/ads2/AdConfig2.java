/*
 * Immutable settings for one ad unit: its id, placement, network, label and priority.
 */
package app.ads2;

public final class AdConfig2 {
    public final String adUnitId;
    public final String placement;
    public final String network;
    public final String label;
    /**
     * Boxed, so it may be null when no priority is given.
     */
    public final Integer priority;

    public AdConfig2(String adUnitId, String placement, String network, String label, Integer priority) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.network = network;
        this.label = label;
        this.priority = priority;
    }
}
