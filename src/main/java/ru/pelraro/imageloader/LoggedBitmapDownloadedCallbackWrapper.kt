/*
 * Decorator over a BitmapDownloadedCallback that logs creation, success and failure under a key.
 * It forwards each event, as well as the placeholder and error resource ids, to the wrapped
 * callback.
 */
package ru.pelraro.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.transition.Transition

import ru.pelraro.util.log.Log

/**
 * The base constructor gets the original callback's view, so the wrapper targets the same view as
 * the callback it delegates to.
 */
internal class LoggedBitmapDownloadedCallbackWrapper(
    private val origCallback: BitmapDownloadedCallback,
    private val logKey: String
) : BitmapDownloadedCallback(origCallback.view) {

    init {
        log.d("Create callback $logKey")
    }

    companion object {
        private val log = Log.getLog("LoggedBitmapDownloadedCallbackWrapper")
    }

    override fun getPlaceholderResId() = origCallback.placeholderResId

    override fun getErrorResId() = origCallback.errorResId

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        log.d("Resource is ready ($logKey)")
        origCallback.onResourceReady(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        log.e("Load failed ($logKey)")
        origCallback.onLoadFailed(errorDrawable)
    }
}
