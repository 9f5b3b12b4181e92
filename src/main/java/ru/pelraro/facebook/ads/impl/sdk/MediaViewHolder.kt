/*
 * Holds an SDK MediaView so it can pass through the Fb* interfaces and be unwrapped for the SDK
 * later.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.MediaView

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbMediaViewHolder

class MediaViewHolder(private val view: MediaView) : FbMediaViewHolder, FbEntityWrapper<MediaView> {
    override fun getView() = view
    override fun getEntity(): MediaView = view
}
