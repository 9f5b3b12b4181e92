/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public class NativeAd {
    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(IAdLoadingError error, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }

    public interface NativeAdChoicesOptionListener {
        boolean shouldCloseAutomatically();

        void onCloseAutomatically(NativeAd ad);

        void closeIfAutomaticallyDisabled(NativeAd ad);
    }

    private final int slotId;
    private final Context context;
    private final CustomParams customParams = new CustomParams();
    private NativeAdListener listener;
    private NativeAdChoicesOptionListener adChoicesOptionListener;
    private int cachePolicy;
    private int adChoicesPlacement;
    private View registeredView;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public int getSlotId() {
        return slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public NativeAdListener getListener() {
        return listener;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdChoicesOptionListener getAdChoicesOptionListener() {
        return adChoicesOptionListener;
    }

    public void setAdChoicesOptionListener(NativeAdChoicesOptionListener listener) {
        this.adChoicesOptionListener = listener;
    }

    public int getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    /** No banner is ever loaded. */
    public NativePromoBanner getBanner() {
        return null;
    }

    public String getAdSource() {
        return null;
    }

    /** Reports "no ad" to the listener at once. */
    public void load() {
        // onNoAd runs on the caller's thread before load() returns, unlike the SDK, which calls
        // back after a network request. The slot ID, custom params and cache policy are never
        // read.
        NativeAdListener l = listener;
        if (l != null) {
            l.onNoAd(NoAdError.INSTANCE, this);
        }
    }

    /** Ad data from another source is not parsed; reports "no ad". */
    public void handleData(String data) {
        load();
    }

    public void handleAdChoicesClick(Context context) {
        NativeAdChoicesOptionListener l = adChoicesOptionListener;
        if (l != null) {
            if (l.shouldCloseAutomatically()) {
                l.onCloseAutomatically(this);
            } else {
                l.closeIfAutomaticallyDisabled(this);
            }
        }
    }

    public void registerView(View view, List<View> clickableViews, MediaAdView mediaAdView) {
        // Only the root view is kept, and clickableViews and mediaAdView are ignored. So no
        // onClick or onShow ever fires, unlike the SDK, which wires clicks and reports shows for
        // registered views.
        registeredView = view;
    }

    public void registerView(View view, List<View> clickableViews) {
        registerView(view, clickableViews, null);
    }

    public void registerView(View view) {
        registerView(view, null, null);
    }

    public void unregisterView() {
        registeredView = null;
    }
}
