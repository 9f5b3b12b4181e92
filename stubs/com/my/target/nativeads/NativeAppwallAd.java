/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

public class NativeAppwallAd {
    public interface AppwallAdListener {
        void onLoad(NativeAppwallAd ad);

        void onNoAd(IAdLoadingError error, NativeAppwallAd ad);

        void onClick(NativeAppwallBanner banner, NativeAppwallAd ad);

        void onDisplay(NativeAppwallAd ad);

        void onDismiss(NativeAppwallAd ad);
    }

    private final int slotId;
    private final Context context;
    private final CustomParams customParams = new CustomParams();
    private final List<NativeAppwallBanner> banners = new ArrayList<>();
    private final List<String> shownBannerIds = new ArrayList<>();
    private AppwallAdListener listener;
    private long cachePeriod;

    public NativeAppwallAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public int getSlotId() {
        return slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public long getCachePeriod() {
        return cachePeriod;
    }

    public void setCachePeriod(long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    public AppwallAdListener getListener() {
        return listener;
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }

    /** Reports "no ad" to the listener at once; the banner list stays empty. */
    public void load() {
        banners.clear();
        // onNoAd arrives on the caller's thread before load() returns, not after a network request
        // as in the SDK.
        AppwallAdListener l = listener;
        if (l != null) {
            l.onNoAd(NoAdError.INSTANCE, this);
        }
    }

    public void handleBannerShow(NativeAppwallBanner banner) {
        // Shows are only noted in this local list, and nothing is reported out.
        if (banner != null && !shownBannerIds.contains(banner.getId())) {
            shownBannerIds.add(banner.getId());
        }
    }

    public void handleBannerClick(NativeAppwallBanner banner) {
        AppwallAdListener l = listener;
        if (l != null && banner != null) {
            l.onClick(banner, this);
        }
    }
}
