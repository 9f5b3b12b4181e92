package ru.pelraro.util.push

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.utils.Locator

/**
 * Loads the avatar of one address for a notification, through the image loader of the given
 * account. Blocks, so it runs off the main thread. With useDefaultWhenMissing, an avatar that
 * cannot be had is replaced by the given default drawable; otherwise it stays null.
 */
class NotificationAvatarLoader(
    private val context: Context,
    private val login: String,
    private val email: String,
    private val useDefaultWhenMissing: Boolean,
    private val strategy: LoadAvatarStrategy,
) {

    enum class LoadAvatarStrategy {
        /** Only what the image caches already hold. */
        FROM_CACHE,

        /** The caches first, then the network. */
        FROM_CACHE_OR_NETWORK,
    }

    class Result(val avatar: Bitmap?, val isDefault: Boolean)

    fun load(@DrawableRes defaultAvatarRes: Int): Result {
        val loaded = loadAvatar()
        if (loaded != null || !useDefaultWhenMissing) {
            return Result(loaded, false)
        }
        return Result(BitmapFactory.decodeResource(context.resources, defaultAvatarRes), true)
    }

    private fun loadAvatar(): Bitmap? {
        val imageLoader = Locator.from(context)
            .locate(ImageLoaderRepository::class.java)
            .getImageLoader(login)
        // The avatar url is built from the address alone; there is no display name to add.
        val drawable = when (strategy) {
            LoadAvatarStrategy.FROM_CACHE -> imageLoader.getDrawable(email, null, context.wrap())
            LoadAvatarStrategy.FROM_CACHE_OR_NETWORK ->
                imageLoader.getCachedDrawable(email, null, context.wrap(), 0L, null)
        }
        return drawable?.bitmap
    }
}
