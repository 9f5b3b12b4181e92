/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoCard {
    private String title;
    private String description;
    private String ctaText;
    private ImageData image;

    public NativePromoCard(String title, String description, String ctaText, ImageData image) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getImage() {
        return image;
    }
}
