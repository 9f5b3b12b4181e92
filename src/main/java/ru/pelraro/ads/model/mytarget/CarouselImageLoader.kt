/*
 * Fetches a single image URL as a Bitmap through ImageLoader with the cache strategy set to NONE.
 * It turns Glide's RequestListener callbacks into plain onLoaded and onFailed lambdas and passes
 * the separate success listener straight through.
 */
package ru.pelraro.ads.model.mytarget

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ru.pelraro.imageloader.CacheStrategy
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderCacheParams

class CarouselImageLoader(private val imageLoader: ImageLoader) {
    fun preloadImage(
        imageUrl: String,
        onImageLoadListener: ImageLoader.SuccessRequestListener,
        onLoaded: (Bitmap) -> Unit,
        onFailed: (Exception?) -> Unit,
    ) {
        imageLoader.loadWithCacheParams(
            imageUrl,
            ImageLoaderCacheParams(
                cacheStrategy = CacheStrategy.NONE,
            ),
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean,
                ): Boolean {
                    onFailed.invoke(e)
                    // Returning false lets Glide go on with its own failure handling after the
                    // callback. The exception passed on may be null, so callers must handle that
                    // case.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    onLoaded.invoke(resource)
                    // Returning false likewise leaves delivery of the resource to Glide's normal
                    // target handling.
                    return false
                }
            },
            onImageLoadListener
        )
    }
}
