/* Stand-in for the Google Mobile Ads SDK (not served here): an ad service, so no ad is ever requested or shown; loads report failure. */
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() { return precisionType; }

    public String getCurrencyCode() { return currencyCode; }

    public long getValueMicros() { return valueMicros; }
}
