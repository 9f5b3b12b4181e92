/* Stand-in for the Google Mobile Ads SDK (not served here): an ad service, so no ad is ever requested or shown; loads report failure. */
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getResponseId() { return null; }
}
