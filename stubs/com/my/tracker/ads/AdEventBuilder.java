/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker.ads;

public final class AdEventBuilder {
    public static final int TYPE_IMPRESSION = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_REVENUE = 3;

    private final int type;
    private final int network;
    private final double revenue;
    private final String currency;
    private String placementId;
    private String source;
    private String format;

    private AdEventBuilder(int type, int network, double revenue, String currency) {
        this.type = type;
        this.network = network;
        this.revenue = revenue;
        this.currency = currency;
    }

    public static AdEventBuilder newImpressionBuilder(int network) {
        return new AdEventBuilder(TYPE_IMPRESSION, network, 0, null);
    }

    public static AdEventBuilder newClickBuilder(int network) {
        return new AdEventBuilder(TYPE_CLICK, network, 0, null);
    }

    public static AdEventBuilder newRevenueBuilder(int network, double revenue, String currency) {
        return new AdEventBuilder(TYPE_REVENUE, network, revenue, currency);
    }

    public static AdEventBuilder newRevenueBuilder(int network, float revenue, String currency) {
        return newRevenueBuilder(network, (double) revenue, currency);
    }

    public AdEventBuilder withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdEventBuilder withSource(String source) {
        this.source = source;
        return this;
    }

    public AdEventBuilder withAdFormat(String format) {
        this.format = format;
        return this;
    }

    public AdEvent build() {
        return new AdEvent(type, network, revenue, currency, placementId, source, format);
    }
}
