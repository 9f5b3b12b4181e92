/*
 * Loads a bitmap from a URL through Glide and exposes it as an RxJava Single. Each subscription
 * starts one Glide request through subscribeToGlide. That request maps non-positive sizes to
 * Glide's original-size marker and forwards success or failure from a CustomTarget to the emitter.
 * It also registers a cancellable that clears the request if the subscriber disposes before either
 * callback has fired. Requests use the application context from SuperappKitCommon.config.
 */
package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.core.image.SuperappBitmapLoader
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

object GlideBitmapLoader : SuperappBitmapLoader {

    private fun subscribeToGlide(width: Int, height: Int, url: String, emitter: SingleEmitter<Bitmap>) {
        // A width of 0 with a height of 200 asks Glide for the image at its original width and 200
        // pixels high.
        val overrideWidth = if (width > 0) {
            width
        } else {
            Target.SIZE_ORIGINAL
        }
        val overrideHeight = if (height > 0) {
            height
        } else {
            Target.SIZE_ORIGINAL
        }

        // Set before the emitter is told, so a finished load is not cleared when the emitter
        // disposes itself inside Glide's callback.
        var finished = false
        val target = Glide.with(SuperappKitCommon.config.appContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>(overrideWidth, overrideHeight) {
                // Nothing to release here because the bitmap is passed straight to the emitter and
                // is not kept by this target.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    finished = true
                    emitter.onError(IllegalStateException("Failed to load $url"))
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    finished = true
                    emitter.onSuccess(resource)
                }
            })
        emitter.setCancellable { if (!finished) Glide.with(SuperappKitCommon.config.appContext).clear(target) }
    }

    /**
     * Zero sizes fall through to Target.SIZE_ORIGINAL in both dimensions.
     */
    override fun loadBitmap(url: String): Single<Bitmap> = loadBitmap(url, 0, 0)
    override fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap> =
        Single.create { emitter ->
            subscribeToGlide(width, height, url, emitter)
        }
}
