/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.my.target.common.CustomParams;
import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;

/** A web banner view; it never gets an ad. */
public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError error, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);
        public static final AdSize ADSIZE_300x250 = new AdSize(300, 250);
        public static final AdSize ADSIZE_728x90 = new AdSize(728, 90);

        private final int width;
        private final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;
    private AdSize adSize;
    private int slotId;

    public MyTargetView(Context context) {
        this(context, null);
    }

    public MyTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public MyTargetViewListener getListener() {
        return listener;
    }

    /** Reports "no ad" to the listener at once. */
    public void load() {
        // The listener gets onNoAd on the caller's thread before load() returns, and no request is
        // sent. The SDK instead loads over the network and calls back later, so code that expects
        // load() to return first sees a different order here.
        MyTargetViewListener l = listener;
        if (l != null) {
            l.onNoAd(NoAdError.INSTANCE, this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
