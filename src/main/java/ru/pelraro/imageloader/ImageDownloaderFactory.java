/*
 * Supplies one ImageDownloader per image source kind (url, avatar, cache, attachment, local,
 * content, default, file, resource, preview), so callers pick a downloader by source.
 */
package ru.pelraro.imageloader;

public interface ImageDownloaderFactory {

    ImageDownloader getUrlDownloader();

    ImageDownloader getAvatarDownloader();

    ImageDownloader getCacheDownloader();

    ImageDownloader getAttachmentDownloader();

    ImageDownloader getLocalDownloader();

    ImageDownloader getContentDownloader();

    ImageDownloader getDefaultDownloader();

    ImageDownloader getFileDownloader();

    ImageDownloader getResourceDownloader();

    ImageDownloader getPreviewDownloader();

}
