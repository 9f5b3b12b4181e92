/*
 * Maps each image category to the ImageDownloader used for it, returning a new instance on every
 * call. Resource and preview requests both get a DirectUrlImageDownloader, and cache requests get
 * the direct-URL post downloader. Only the URL downloader takes a dependency: each call asks the
 * injected delegate factory for a delegate and wraps it in a new InlineImageDownloader.
 */
package ru.pelraro.imageloader.downloader

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageDownloaderFactory

internal class ImageDownloaderFactoryImpl(
    private val inlineImageDownloaderDelegateFactory: InlineImageDownloaderDelegateFactory
) : ImageDownloaderFactory {

    override fun getAvatarDownloader(): ImageDownloader {
        return CommonImageDownloader()
    }

    override fun getFileDownloader(): ImageDownloader {
        return CommonImageDownloaderTornado()
    }

    override fun getCacheDownloader(): ImageDownloader {
        return DirectUrlImagePostDownloader()
    }

    override fun getUrlDownloader(): ImageDownloader {
        return InlineImageDownloader(inlineImageDownloaderDelegateFactory.createDelegate())
    }

    override fun getResourceDownloader(): ImageDownloader {
        return DirectUrlImageDownloader()
    }

    override fun getContentDownloader(): ImageDownloader {
        return FileThumbnailsDownloader()
    }

    override fun getPreviewDownloader(): ImageDownloader {
        return DirectUrlImageDownloader()
    }

    override fun getAttachmentDownloader(): ImageDownloader {
        return MiniCloudImageDownloader()
    }

    override fun getLocalDownloader(): ImageDownloader {
        return AvatarDownloader()
    }

    override fun getDefaultDownloader(): ImageDownloader {
        return CloudFileThumbnailsDownloader()
    }
}
