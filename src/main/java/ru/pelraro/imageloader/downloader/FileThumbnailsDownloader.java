/*
 * Turns a local image path into a cached JPEG thumbnail for the image loader. downloadToStream
 * picks a file in the cache directory by the params' disk cache key and hands a wrapper on it to
 * loadThumbnail, which does the decoding and encoding. When the result is not a success or an
 * IOException is thrown, the file is deleted so no partial thumbnail stays under that key. The
 * source is reported as local, with no expiry date.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogFilter;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

/**
 * Makes a thumbnail of a local image file: the file is decoded subsampled to about the requested
 * size, re-encoded as JPEG into a file in the cache directory, and that file is the result.
 */
public class FileThumbnailsDownloader implements ImageDownloader {

    private static final Log LOG = Log.getLog("FileThumbnailsDownloader");

    /**
     * Filters the url before it is written to the log; being protected and static, it is shared
     * with subclasses.
     */
    protected static final LogFilter logFilter = new LogFilter();

    private static final String THUMBNAILS_DIR = "file_thumbnails";

    @Override
    public Result downloadToStream(ImageParameters params, Context context, int width, int height) {
        File dir = new File(context.getCacheDir(), THUMBNAILS_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return Result.failure(new IOException("Cannot create " + dir));
        }
        // Params with the same disk cache key share one file, so a later thumbnail for them
        // overwrites the earlier one.
        File file = new File(dir, params.getDiskLruCacheKey());
        AbstractByteArrayOutputStreamWrapper.Persistent wrapper = new AbstractByteArrayOutputStreamWrapper.Persistent(file);
        try {
            Result result = loadThumbnail(context, params, wrapper, width, height);
            if (!result.isSuccess()) {
                file.delete();
            }
            return result;
        } catch (IOException e) {
            LOG.e("Thumbnail not made for " + logFilter.filter(params.getUrl()), e);
            file.delete();
            return Result.failure(e);
        }
    }

    /**
     * Decodes the file named by the params' url and writes the thumbnail into the wrapper.
     */
    protected Result loadThumbnail(Context context, ImageParameters params,
                                   AbstractByteArrayOutputStreamWrapper.Persistent wrapper,
                                   int width, int height) throws IOException {
        // The url is read as a path on the device's file system.
        String path = params.getUrl();
        BitmapFactory.Options options = ImageResizeUtils.getImageOptions(new FileInputStreamWrapper(path), context);
        // Subsampling keeps memory down: with a sample size of 4, a 4000x3000 photo decodes to
        // 1000x750.
        options.inSampleSize = ImageResizer.calculateInSampleSize(options, width, height);
        // The options come back from a bounds-only read; without this reset decodeFile would
        // return null instead of pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // Closed before returning, so the caller can delete the file.
            wrapper.close();
            return Result.failure(new IOException("Not a decodable image"));
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, wrapper);
        } finally {
            // Runs even when compress throws, so the file handle and the bitmap's memory are
            // released; an IOException from close reaches the catch in downloadToStream.
            wrapper.close();
            bitmap.recycle();
        }
        return new Result(true, wrapper.getInputStream(), wrapper.getFile());
    }

    @Override
    public Date getExpiredDate2() {
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
