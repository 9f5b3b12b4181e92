/*
 * Picks an image-loading call for an attachment's thumbnail by checking the attachment's concrete
 * type, then passes the caller's callback, context, size limits and success listener to the shared
 * ImageLoader. loadThumbnail is the single entry point, and each private helper maps one
 * attachment kind to a source (URI, file path or built thumbnail URL) and to one loader method.
 * Several kinds first ask the entry whether a thumbnail should be shown. When the entry declines,
 * or no listed type matches, no load starts and this code never invokes the callback.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachExtKt;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ContextWrapperKt;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttachEntryMiniCloud;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;

public class ThumbnailGenerator {
    /**
     * Loader that performs every request; set once in the constructor and shared by all calls.
     */
    private final ImageLoader imageLoader;

    public ThumbnailGenerator(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Types are tested in a fixed order and the first match wins, so reordering the branches
     * changes which loader handles an object that matches more than one listed type. Parameters
     * here come height before width, while every loader call below receives width before height;
     * keep that swap when adding a branch.
     */
    public void loadThumbnail(AttachInformation info, final BaseBitmapDownloadedCallback thumbnailLoadedListener, ContextWrapper context,
                              int maxHeight, int maxWidth, final ImageLoader.SuccessRequestListener strategy) {
        if (info instanceof Attach) {
            Attach attach = (Attach) info;
            loadAttachThumbnail(attach, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof AttachLink) {
            AttachLink attachLink = (AttachLink) info;
            loadLinkThumbnail(attachLink, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof MailAttacheEntryVirtual) {
            MailAttacheEntryVirtual virtual = (MailAttacheEntryVirtual) info;
            loadVirtualThumbnail(virtual, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof MailAttachEntryCloud) {
            MailAttachEntryCloud cloud = (MailAttachEntryCloud) info;
            loadCloudThumbnail(cloud, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof MailAttacheEntryLocalFile) {
            MailAttacheEntryLocalFile localFile = (MailAttacheEntryLocalFile) info;
            loadLocalFileThumbnail(localFile, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof MailAttacheEntryRemote) {
            MailAttacheEntryRemote localFile = (MailAttacheEntryRemote) info;
            loadRemoteThumbnail(localFile, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        } else if (info instanceof MailAttachEntryMiniCloud) {
            MailAttachEntryMiniCloud localFile = (MailAttachEntryMiniCloud) info;
            loadMiniCloudThumbnail(localFile, thumbnailLoadedListener, context, maxHeight, maxWidth, strategy);
        }
    }

    /**
     * Mini-cloud entries load by URI through loadBitmapSafe, with no show-thumbnail check.
     */
    private void loadMiniCloudThumbnail(MailAttachEntryMiniCloud entry, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        imageLoader.loadBitmapSafe(entry.getUri(), baseBitmapDownloadedCallback, maxWidth, maxHeight, context, strategy);
    }

    /**
     * Cloud entries load by URI through the loader's avatar call, also with no show-thumbnail
     * check.
     */
    private void loadCloudThumbnail(MailAttachEntryCloud entry, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        imageLoader.loadAvatar(entry.getUri(), baseBitmapDownloadedCallback, maxWidth, maxHeight, context, strategy);
    }

    /**
     * Builds the URL from the resolved context, the entry's id, and the width and height limits,
     * then fetches it the same way as any other URL thumbnail.
     */
    private void loadVirtualThumbnail(MailAttacheEntryVirtual virtual, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        if (virtual.needShowThumbnail()) {
            loadUrlThumbnail(baseBitmapDownloadedCallback, context, AttachExtKt.getThumbnailUrl(ContextWrapperKt.resolveContext(context), virtual.getId(), maxWidth, maxHeight), maxHeight, maxWidth, strategy);
        }
    }

    /**
     * Follows the same URL route as virtual entries, but the URL is built from the Attach itself;
     * when needShowThumbnail is false, nothing loads.
     */
    private void loadAttachThumbnail(Attach attach, final BaseBitmapDownloadedCallback thumbnailLoadedListener, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        if (attach.needShowThumbnail()) {
            String thumbnailUrl = AttachExtKt.getThumbnailUrl(attach, ContextWrapperKt.resolveContext(context), maxWidth, maxHeight);
            loadUrlThumbnail(thumbnailLoadedListener, context, thumbnailUrl, maxHeight, maxWidth, strategy);
        }
    }

    /**
     * Links carry a ready thumbnail URL, which is used as is once needShowThumbnail allows it.
     */
    private void loadLinkThumbnail(AttachLink attachLink, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        if (attachLink.needShowThumbnail()) {
            loadUrlThumbnail(baseBitmapDownloadedCallback, context, attachLink.getThumbnailUrl(), maxHeight, maxWidth, strategy);
        }
    }

    /**
     * Local files load from their file path, sized to the limits, without any check.
     */
    private void loadLocalFileThumbnail(MailAttacheEntryLocalFile attach, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        imageLoader.loadWithSize(attach.getFilePath(), baseBitmapDownloadedCallback, maxWidth, maxHeight, context, strategy);
    }

    /**
     * Remote entries load only when hasThumbnail is true, through the loader's thumbnail call on
     * the entry URI.
     */
    private void loadRemoteThumbnail(MailAttacheEntryRemote attach, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        if (attach.hasThumbnail()) {
            imageLoader.loadThumbnail(attach.getUri(), baseBitmapDownloadedCallback, maxWidth, maxHeight, context, strategy);
        }
    }

    /**
     * Shared by the three URL-based kinds; the URL goes to loadFullImage with the same size
     * limits.
     */
    private void loadUrlThumbnail(BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ContextWrapper context, String thumbnailUrl, int maxHeight, int maxWidth, ImageLoader.SuccessRequestListener strategy) {
        imageLoader.loadFullImage(thumbnailUrl, baseBitmapDownloadedCallback, maxWidth, maxHeight, context, strategy);
    }
}
