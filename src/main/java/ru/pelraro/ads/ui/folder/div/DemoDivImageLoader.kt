/*
 * Loads DivKit images through Glide, with disk caching and memory caching both turned off. Each
 * load gets a new DownloadCallbackAdapter target. On success it passes DivKit a CachedBitmap
 * marked as NETWORK, and on failure it reports an error. The LoadReference that is returned
 * cancels the load by clearing that target on the activity's request manager.
 */
package ru.pelraro.ads.ui.folder.div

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

class DemoDivImageLoader(fragmentActivity: FragmentActivity) : DivImageLoader {

    /**
     * Glide.with on an activity ties these requests to that activity's lifecycle.
     */
    private val requestManager: RequestManager = Glide.with(fragmentActivity)
    private val bitmapRequest: RequestBuilder<Bitmap> 

    init {
        bitmapRequest = requestManager
            .asBitmap()
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))
    }

    /**
     * Byte requests take the same bitmap path, so the callback receives a decoded bitmap through
     * onSuccess.
     */
    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        return loadImage(imageUrl, callback)
    }

    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference {
        val uri = Uri.parse(imageUrl)

        val adapter = DownloadCallbackAdapter(uri, callback)
        bitmapRequest.load(uri).into(adapter)

        // Cancelling clears only this request's target and leaves other loads running.
        return LoadReference { clearRequest(this, adapter) }
    }

    private fun clearRequest(loader: DemoDivImageLoader, target: DownloadCallbackAdapter) {
        loader.requestManager.clear(target)
    }

    private inner class ImageViewAdapter : CustomTarget<Bitmap?>() {

        private lateinit var imageView: ImageView

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            imageView.setImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {}
    }

    private inner class DownloadCallbackAdapter(
        private val imageUri: Uri,
        private val callback: DivImageDownloadCallback
    ) : CustomTarget<Bitmap?>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
            callback.onSuccess(CachedBitmap(resource, imageUri, BitmapSource.NETWORK))
        }

        /**
         * Clearing a load does not notify the DivKit callback.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}

        /**
         * A failure reaches DivKit as a bare onError, with no error drawable or cause.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onError()
        }
    }
}
