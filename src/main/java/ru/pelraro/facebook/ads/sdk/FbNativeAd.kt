package ru.pelraro.facebook.ads.sdk

import android.view.View
import android.widget.ImageView

/**
 * Native ad that can be bound to a layout. clickableViews may be null, but the container, media
 * and icon views are required.
 */
interface FbNativeAd : FbNativeAdBase {
    /**
     * This method will register view and corresponding subviews, which should be
     * clickable, allowing access to the native ad through the view it is applied
     * to.
     *
     * @param view  the view to which the native ad will be applied.
     * @param mediaView    the mediaview to which the native ad mediaview should be assigned
     * @param iconView     the imageview where the native ad icon will be assigned.
     * @param clickableViews  the views (or literal view) which should be clickable with ad behavior.
     */
    fun registerViewForInteraction(view: View, mediaView: FbMediaViewHolder, iconView: ImageView, clickableViews: List<View>?)

}
