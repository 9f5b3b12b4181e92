/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public class NativePromoBanner extends NativeBanner {
    protected ImageData image;
    protected boolean video;
    protected final List<NativePromoCard> cards = new ArrayList<>();

    public ImageData getImage() {
        return image;
    }

    public boolean hasVideo() {
        return video;
    }

    public List<NativePromoCard> getCards() {
        return cards;
    }
}
