/* Stand-in for the Google Mobile Ads SDK (not served here): an ad service, so no ad is ever requested or shown; loads report failure. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps the ad and asset views as plain fields; setNativeAd only stores the ad, unlike the SDK,
 * which registers its views for impression and click tracking.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView, bodyView, callToActionView, iconView, imageView, storeView, starRatingView;
    private MediaView mediaView;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View v) { headlineView = v; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = v; }
    public View getImageView() { return imageView; }
    public void setImageView(View v) { imageView = v; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View v) { storeView = v; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View v) { starRatingView = v; }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView v) { mediaView = v; }

    public void destroy() { nativeAd = null; }
}
