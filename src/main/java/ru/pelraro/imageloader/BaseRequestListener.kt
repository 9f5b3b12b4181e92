/*
 * Glide request listener that removes each finished target from the set of targets passed to it.
 * On success it also tells an optional listener where the image came from, after mapping Glide's
 * DataSource onto ImageLoader's own enum.
 */
package ru.pelraro.imageloader

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal open class BaseRequestListener(
    private val targets: MutableSet<Any>,
    private val listener: ImageLoader.SuccessRequestListener?,
) : RequestListener<Any> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Any>,
        isFirstResource: Boolean,
    ): Boolean {
        target?.let { targets.remove(it) }
        // Returning false lets Glide go on to notify the target as usual. The target is removed
        // whether or not an exception is present.
        return false
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        target?.let { targets.remove(it) }
        // The listener is called only on success, after the target has already left the set.
        listener?.onSuccess(dataSource.toImageDataSource())
        return false
    }
}

/**
 * Where Glide got an image from, in the loader's own terms.
 */
internal fun DataSource.toImageDataSource(): ImageLoader.ImageDataSource = when (this) {
    DataSource.LOCAL -> ImageLoader.ImageDataSource.LOCAL
    DataSource.REMOTE -> ImageLoader.ImageDataSource.REMOTE
    DataSource.DATA_DISK_CACHE -> ImageLoader.ImageDataSource.DATA_DISK_CACHE
    DataSource.RESOURCE_DISK_CACHE -> ImageLoader.ImageDataSource.RESOURCE_DISK_CACHE
    DataSource.MEMORY_CACHE -> ImageLoader.ImageDataSource.MEMORY_CACHE
}
