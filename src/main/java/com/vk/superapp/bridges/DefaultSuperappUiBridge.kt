/*
 * Supplies the super app's image tooling: Glide-backed image controllers and bitmap loading, a
 * photo stack factory whose controllers show an empty View and ignore loads, and an avatar factory
 * that wraps controllers from factory. Instagram sharing does nothing. The two anonymous factories
 * are built lazily, on the first read of their properties.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.vk.core.ui.image.VKAvatarController
import com.vk.core.ui.image.VKAvatarControllerFactory
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.core.ui.image.VKImageStackControllerFactory
import com.vk.core.ui.image.VKPhotoStackController
import com.vk.superapp.bridges.image.GlideBitmapLoader
import com.vk.superapp.bridges.image.GlideSuperappImageControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

/**
 * Default [SuperappUiImageBridge]
 */
object DefaultSuperappUiBridge : SuperappUiImageBridge {

    private val imageControllerFactory = GlideSuperappImageControllerFactory
    /**
     * Built once, on the first read of imageStackFactory. Every controller it creates is an empty
     * View whose load discards the URLs and params.
     */
    private val imageStackFactoryLazy = lazy {
        object : VKImageStackControllerFactory<View> {
            override fun create(context: Context): VKPhotoStackController<View> {
                return object : VKPhotoStackController<View> {
                    override val view: View = View(context)
                    override fun load(urls: List<String>, params: VKPhotoStackController.Params) = Unit
                }
            }
        }
    }
    /**
     * Lazy, so this factory is created only when avatarFactory is first read.
     */
    private val avatarFactoryLazy = lazy {
        object : VKAvatarControllerFactory<View> {
            override fun create(context: Context): VKAvatarController<View> {
                return object : VKAvatarController<View> {
                    /**
                     * Each avatar controller gets its own image controller from factory, created
                     * with the same context. It forwards all three load overloads to that
                     * controller, so avatars load exactly like ordinary images.
                     */
                    val delegate = factory.create(context)
                    override val view: View = delegate.view
                    override fun load(url: String?, imageParams: VKImageController.ImageParams) =
                        delegate.load(url, imageParams)

                    override fun load(resId: Int, imageParams: VKImageController.ImageParams) =
                        delegate.load(resId, imageParams)

                    override fun load(drawable: Drawable?, imageParams: VKImageController.ImageParams) =
                        delegate.load(drawable, imageParams)
                }
            }
        }
    }
    private val glideBitmapLoader = GlideBitmapLoader

    /**
     * Does nothing, and the callback is never invoked, so callers waiting on it get no result.
     */
    override fun shareImageViaInstagram(context: Context, url: String?, blob: String?, text: String, callback: (Boolean) -> Unit) = Unit

    override val loader: SuperappBitmapLoader
        get() = glideBitmapLoader

    override val factory: VKImageControllerFactory<View>
        get() = imageControllerFactory

    override val imageStackFactory: VKImageStackControllerFactory<View>
        get() = imageStackFactoryLazy.value

    override val avatarFactory: VKAvatarControllerFactory<View>
        get() = avatarFactoryLazy.value
}
