/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker.ads;

public final class AdEvent {
    public final int type;
    public final int network;
    public final double revenue;
    public final String currency;
    public final String placementId;
    public final String source;
    public final String format;

    AdEvent(int type, int network, double revenue, String currency, String placementId, String source, String format) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
        this.placementId = placementId;
        this.source = source;
        this.format = format;
    }

    @Override
    public String toString() {
        return "AdEvent{type=" + type + ", network=" + network + ", revenue=" + revenue + ", currency=" + currency
                + ", placementId=" + placementId + ", source=" + source + ", format=" + format + "}";
    }
}
