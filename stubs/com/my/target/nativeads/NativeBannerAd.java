/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;
import com.my.target.nativeads.banners.NativeBanner;

import java.util.List;

public class NativeBannerAd {
    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(IAdLoadingError error, NativeBannerAd ad);

        void onClick(NativeBannerAd ad);

        void onShow(NativeBannerAd ad);
    }

    public interface NativeBannerAdChoicesOptionListener {
        boolean shouldCloseAutomatically();

        void onCloseAutomatically(NativeBannerAd ad);

        void closeIfAutomaticallyDisabled(NativeBannerAd ad);
    }

    private final int slotId;
    private final Context context;
    private final CustomParams customParams = new CustomParams();
    private NativeBannerAdListener listener;
    private NativeBannerAdChoicesOptionListener adChoicesOptionListener;
    private int cachePolicy;
    private int adChoicesPlacement;
    private View registeredView;

    public NativeBannerAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public int getSlotId() {
        return slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public NativeBannerAdListener getListener() {
        return listener;
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    public NativeBannerAdChoicesOptionListener getAdChoicesOptionListener() {
        return adChoicesOptionListener;
    }

    public void setAdChoicesOptionListener(NativeBannerAdChoicesOptionListener listener) {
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
    public NativeBanner getBanner() {
        return null;
    }

    public String getAdSource() {
        return null;
    }

    /** Reports "no ad" to the listener at once. */
    public void load() {
        NativeBannerAdListener l = listener;
        if (l != null) {
            l.onNoAd(NoAdError.INSTANCE, this);
        }
    }

    public void handleData(String data) {
        // The data string is ignored and load() simply runs again, so the listener gets onNoAd at
        // once instead of a banner built from the data.
        load();
    }

    public void handleAdChoicesClick(Context context) {
        NativeBannerAdChoicesOptionListener l = adChoicesOptionListener;
        if (l != null) {
            if (l.shouldCloseAutomatically()) {
                l.onCloseAutomatically(this);
            } else {
                l.closeIfAutomaticallyDisabled(this);
            }
        }
    }

    public void registerView(View view, List<View> clickableViews) {
        // Only the view is kept and clickableViews is ignored, so no onClick or onShow callback
        // ever fires, unlike the SDK.
        registeredView = view;
    }

    public void registerView(View view) {
        registerView(view, null);
    }

    public void unregisterView() {
        registeredView = null;
    }
}
