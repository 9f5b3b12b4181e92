/*
 * Adapts DivKit's image loading to Glide. Each request parses the URL and loads it as a bitmap
 * with disk and memory caching both switched off. A new target is created for every request and
 * forwards the result or the failure to DivKit's callback. The returned LoadReference cancels the
 * request by clearing that same target from the shared request manager.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yandex.div.core.images.BitmapSource
import com.yandex.div.core.images.CachedBitmap
import com.yandex.div.core.images.DivImageDownloadCallback
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.images.LoadReference

class DivImageLoaderImpl(fragmentActivity: FragmentActivity) : DivImageLoader {

    /**
     * Glide.with ties every request made here to the activity's lifecycle, so Glide pauses and
     * clears them along with it.
     */
    private val requestManager: RequestManager = Glide.with(fragmentActivity)
    /**
     * One builder is shared by all requests, and both caches are off, so every load fetches the
     * image from its source again.
     */
    private val requestBuilder: RequestBuilder<Bitmap> = requestManager.asBitmap()
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))

    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        val imageUri = Uri.parse(imageUrl)
        // A new target per call lets the LoadReference below cancel exactly this request and no
        // other.
        val target = DownloadCallbackAdapter(imageUri, callback)
        requestBuilder.load(imageUri).into(target)
        // Clearing cancels an in-flight load and triggers onLoadCleared, which is empty, so
        // DivKit's callback gets no signal on cancel.
        return LoadReference { requestManager.clear(target) }
    }

    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        // Shares loadImage's path, so each call returns its own cancellable load.
        return loadImage(imageUrl, callback)
    }

    private inner class ImageViewAdapter : CustomTarget<Bitmap>() {

        private lateinit var imageView: ImageView

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }
    }

    private inner class DownloadCallbackAdapter(
        private val imageUri: Uri,
        private val callback: DivImageDownloadCallback
    ) : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The bitmap is always labelled NETWORK, whatever the URI's scheme.
            callback.onSuccess(CachedBitmap(resource, imageUri, BitmapSource.NETWORK))
        }

        /**
         * The target keeps no reference to the bitmap, so there is nothing to release when Glide
         * clears it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The failure is passed on without its cause; DivKit only learns that the load failed.
            callback.onError()
        }
    }
}
