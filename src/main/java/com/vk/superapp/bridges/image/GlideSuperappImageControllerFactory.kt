/*
 * Builds image controllers that load a URL, a resource id or a drawable into a fresh
 * AppCompatImageView through Glide. The kit's ImageParams become Glide request options. Every load
 * goes through one shared apply step, which sets placeholders, collects bitmap transformations in
 * a fixed order and starts the request into the view.
 */
package com.vk.superapp.bridges.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.Transformation as GlideTransformation
import android.graphics.Bitmap
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory

/**
 * Image controllers of the superapp screens: an ImageView that Glide fills, with the scale,
 * placeholder, circle or squircle clip of the given params.
 */
object GlideSuperappImageControllerFactory : VKImageControllerFactory<View> {

    /**
     * A new view and controller on every call. The controller keeps that view for its lifetime and
     * binds every Glide request to it.
     */
    override fun create(context: Context): VKImageController<View> = GlideImageController(AppCompatImageView(context))

    private class GlideImageController(private val imageView: ImageView) : VKImageController<View> {

        override val view: View get() = imageView

        override fun load(url: String?, imageParams: VKImageController.ImageParams) {
            apply(Glide.with(imageView).load(url), imageParams)
        }

        override fun load(resId: Int, imageParams: VKImageController.ImageParams) {
            apply(Glide.with(imageView).load(resId), imageParams)
        }

        override fun load(drawable: Drawable?, imageParams: VKImageController.ImageParams) {
            apply(Glide.with(imageView).load(drawable), imageParams)
        }

        private fun apply(request: RequestBuilder<Drawable>, params: VKImageController.ImageParams) {
            var builder = request
            // If both a placeholder drawable and a resource id are given, the second placeholder
            // call replaces the first, so the resource id wins. The same holds for the error image
            // below.
            params.placeholder?.let { builder = builder.placeholder(it) }
            params.placeholderResId?.let { builder = builder.placeholder(it) }
            // Only with this flag does the placeholder also serve as the image shown after a
            // failed load.
            if (params.showPlaceholderAfterFailure) {
                params.placeholder?.let { builder = builder.error(it) }
                params.placeholderResId?.let { builder = builder.error(it) }
            }
            val transformations = ArrayList<GlideTransformation<Bitmap>>()
            // Only the first three scale types become transformations. FIT_XY sets the view's own
            // scale type instead, and a null scale type adds nothing.
            when (params.scaleType) {
                VKImageController.ScaleType.CENTER_CROP -> transformations.add(CenterCrop())
                VKImageController.ScaleType.CENTER_INSIDE -> transformations.add(CenterInside())
                VKImageController.ScaleType.FIT_CENTER -> transformations.add(FitCenter())
                VKImageController.ScaleType.FIT_XY -> imageView.scaleType = ImageView.ScaleType.FIT_XY
                null -> Unit
            }
            // Order matters because the transformations run in list order: scaling first, then the
            // squircle, rounding and circle clip on the scaled bitmap. For example, CENTER_CROP
            // with cornerRadius 12.5 gives CenterCrop then RoundedCorners(12), since toInt drops
            // the fraction. A missing border width becomes 0f.
            params.squircleCurvature?.let {
                transformations.add(GlideSquircleTransformation(it, params.borderWidth ?: 0f, params.borderColor))
            }
            if (params.cornerRadius > 0f) {
                transformations.add(RoundedCorners(params.cornerRadius.toInt()))
            }
            if (params.clipToCircle) {
                transformations.add(CircleCrop())
            }
            // transform is called only when something was collected, so a params object with none
            // of these options loads the image untransformed.
            if (transformations.isNotEmpty()) {
                builder = builder.transform(*transformations.toTypedArray())
            }
            // into starts the load into the controller's view, and Glide drops whatever request
            // that view had before.
            builder.into(imageView)
        }
    }
}
