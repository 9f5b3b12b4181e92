/*
 * Loads a cloud file's thumbnail into an ImageView with Glide, sending a bearer token in the
 * Authorization header. The first request uses the token from getCloudToken. If that request
 * fails, Glide runs the error request, which repeats the load with a token from updateCloudToken.
 * If that fails as well, the item's default thumbnail is shown. Loaded images are center-cropped
 * with rounded corners, and on success a border background is set on the view.
 */
package ru.pelraro.search.metasearch.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlinx.coroutines.runBlocking

import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.repository.AuthRepository
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class CloudThumbnailLoader(
    private val context: Context,
    private val authRepository: AuthRepository,
) {

    /**
     * The suspend token supplier runs only when Glide reads the header value, so the token is
     * fetched at load time, not when the request is built.
     */
    private fun buildAuthHeaders(tokenDataSource: suspend () -> String): LazyHeaders {
        val headers = LazyHeaders.Builder()
            .addHeader("Authorization") {
                // The header is built lazily on Glide's loader thread, so blocking here is acceptable
                val token = runBlocking { tokenDataSource() }
                "Bearer $token"
            }
            .build()
        return headers
    }

    fun loadThumbnail(item: SearchResultUi.CloudFile, into: ImageView) {
        // The second request is attached through error() and starts only after the first has
        // failed. The default thumbnail is the placeholder and the final fallback.
        Glide.with(context)
            .load(GlideUrl(item.thumbnail, buildAuthHeaders { authRepository.getCloudToken() }))
            .error(
                Glide.with(context)
                    .load(GlideUrl(item.thumbnail, buildAuthHeaders { authRepository.updateCloudToken() }))
                    .error(item.defaultThumbnail)
            )
            .placeholder(item.defaultThumbnail)
            .transform(
                CenterCrop(),
                RoundedCorners(
                    context.resources.getDimensionPixelSize(R.dimen.superappsearch_cloud_image_border_radius)
                )
            )
            .listener(object : RequestListener<Drawable> {
                // Returning false keeps Glide's own failure handling, so the error request still
                // runs.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The border background is added only once a drawable has loaded.
                    into.setBackgroundResource(R.drawable.superappsearch_background_image_border_cloud)
                    // Returning false lets Glide still put the drawable into the ImageView.
                    return false
                }
            })
            .into(into)
    }
}
