/*
 * Loads an image on the FILE_IO executor and wraps it as a DownloadableImage. It picks either the
 * default loader or a named one from ImageLoaderRepository. When the configuration enables direct
 * download of web view images and the caller allows it too, the command first asks the loader for
 * a cached file and returns that file. Otherwise it decodes a drawable at the requested size. The
 * Downloader enum decides which downloader backs the GlideModel that both paths pass to the
 * loader.
 */
package ru.pelraro.data.cmd.image;

import android.content.Context;

import java.io.File;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.DownloadableImage;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.downloader.CommonImageDownloader;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

public class LoadImageCommand extends Command<LoadImageCommand.Params, LoadImageCommand.Result> {

    private final Context context;
    private final Downloader downloader;

    /**
     * Without an explicit Downloader, RESOURCE is used.
     */
    public LoadImageCommand(Context context, Params params) {
        this(context, Downloader.RESOURCE, params);
    }


    public LoadImageCommand(Context context, Downloader downloader, Params params) {
        super(params);
        this.context = context;
        this.downloader = downloader;
    }

    @Override
    protected Result onExecute(ExecutorSelector executorSelector) {
        ImageLoader imageLoader;
        // The loader name is looked up only when defaultLoader is false. Params.Builder clears
        // that flag only when setLoaderName is called.
        if (getParams().isDefaultLoader()) {
            imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
        } else {
            imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(getParams().getLoaderName());
        }
        ImageParameters imageParameters = new ImageParameters(getParams().getUrl());

        // Both the configuration flag and the per-request allowDirectDownload must be true; if
        // either is false, no cached file lookup is made.
        final boolean directDownload = ConfigurationRepository.from(context).getConfiguration().isMailWebViewImagesDirectDownload()
                && Params.getAllowDirectDownload(getParams());

        File cachedFile = null;
        if (directDownload) {
            cachedFile = imageLoader.getCachedFile(
                    downloader.createImageModel(imageParameters),
                    ContextWrapper.wrap(context),
                    null
            );
        }
        // A null cached file covers two cases: direct download is off, or the loader found nothing
        // cached. Either way the image is decoded as a bitmap drawable instead.
        return cachedFile == null ? loadBitmap(imageLoader, imageParameters) :
            new Result(new DownloadableImage.FileImage(cachedFile));
    }

    /**
     * Builds a fresh GlideModel through the same downloader and passes the width and height from
     * Params. Those come from the builder or fall back to the screen size.
     */
    Result loadBitmap(ImageLoader imageLoader, ImageParameters imageParameters) {
        return new Result(new DownloadableImage.BitmapDrawableImage(
                imageLoader.loadDrawable(
                        downloader.createImageModel(imageParameters),
                        Params.getWidth(getParams()),
                        Params.getHeight(getParams()),
                        ContextWrapper.wrap(context),
                        null
                )
        ));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    /**
     * Holds the immutable request values; build them with Builder so that unset sizes are filled
     * in.
     */
    public static class Params {

        private final int width;
        private final int height;
        private final String loaderName;
        private final boolean defaultLoader;
        private final String url;
        private final boolean allowDirectDownload;

        public Params(String url, String loaderName, boolean defaultLoader, int width, int height, boolean allowDirectDownload) {
            this.url = url;
            this.loaderName = loaderName;
            this.defaultLoader = defaultLoader;
            this.width = width;
            this.height = height;
            this.allowDirectDownload = allowDirectDownload;
        }

        static int getHeight(Params params) {
            return params.height;
        }

        static int getWidth(Params params) {
            return params.width;
        }

        static boolean getAllowDirectDownload(Params params) {
            return params.allowDirectDownload;
        }

        public String getLoaderName() {
            return loaderName;
        }


        public String getUrl() {
            return url;
        }

        /**
         * Equality compares defaultLoader, width, height, url and loaderName; allowDirectDownload
         * takes no part in equals or hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (defaultLoader != params.defaultLoader) return false;
            if (width != params.width) return false;
            if (height != params.height) return false;
            if (url != null ? !url.equals(params.url) : params.url != null) return false;
            return loaderName != null ? loaderName.equals(params.loaderName) : params.loaderName == null;

        }

        public boolean isDefaultLoader() {
            return defaultLoader;
        }

        @Override
        public int hashCode() {
            // Combines the same five fields as equals with the usual multiply-by-31 scheme; null
            // strings count as 0.
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (loaderName != null ? loaderName.hashCode() : 0);
            result = 31 * result + (defaultLoader ? 1 : 0);
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }

        /**
         * The defaults mean: default loader, no size yet (-1 as a marker) and direct download off.
         */
        public static class Builder {
            private String url;
            private String loaderName = null;
            private boolean defaultLoader = true;
            private int width = -1;
            private int height = -1;
            private boolean allowDirectDownload = false;

            public Builder(String url) {
                this.url = url;
            }

            public Builder setSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            /**
             * Naming a loader also switches defaultLoader off, even if the name is null. In that
             * case onExecute asks the repository for a null name.
             */
            public Builder setLoaderName(String loaderName) {
                this.loaderName = loaderName;
                this.defaultLoader = false;
                return this;
            }

            public Builder setAllowDirectDownload(boolean allowDirectDownload) {
                this.allowDirectDownload = allowDirectDownload;
                return this;
            }

            /**
             * Any width or height that is zero or negative is replaced with the display's pixel
             * size. For example, setSize(200, 0) yields width 200 and a height equal to
             * heightPixels. The fill-in also writes back into the builder's fields.
             */
            public Params build(Context context) {
                if (height <= 0) {
                    height = context.getResources().getDisplayMetrics().heightPixels;
                }
                if (width <= 0) {
                    width = context.getResources().getDisplayMetrics().widthPixels;
                }
                return new Params(url, loaderName, defaultLoader, width, height, allowDirectDownload);
            }
        }
    }

    public static class Result {
        private final DownloadableImage image;

        public Result(DownloadableImage image) {
            this.image = image;
        }

        public DownloadableImage getImage() {
            return image;
        }
    }

    /**
     * Each constant builds its own GlideModel around a new downloader instance for every call.
     */
    public enum Downloader {
        /**
         * RESOURCE and COMMON both build the model with a DirectUrlImageDownloader.
         */
        RESOURCE {
            @Override
            public GlideModel createImageModel(ImageParameters imageParameters) {
                return new GlideModel(imageParameters, new DirectUrlImageDownloader());
            }
        },
        COMMON {
            @Override
            public GlideModel createImageModel(ImageParameters imageParameters) {
                return new GlideModel(imageParameters, new DirectUrlImageDownloader());
            }
        },
        /**
         * Only INLINE_ATTACH uses CommonImageDownloader.
         */
        INLINE_ATTACH {
            @Override
            public GlideModel createImageModel(ImageParameters imageParameters) {
                return new GlideModel(imageParameters, new CommonImageDownloader());
            }
        };

        public abstract GlideModel createImageModel(ImageParameters imageParameters);
    }
}
