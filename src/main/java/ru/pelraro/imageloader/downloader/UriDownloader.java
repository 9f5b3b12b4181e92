/*
 * Loads an image from a content URI on the device, scaling it down to roughly the requested size
 * and re-encoding it as JPEG in memory. It first reads the image options, then decodes with a
 * sample size, and finally compresses the result into a byte buffer that is handed back as a
 * stream.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageResizer;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.IOUtils;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.UriInputStreamWrapper;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class UriDownloader implements ImageDownloader {

    private static final Log log = Log.getLog("UriDownloader");

    /**
     * Each download gets its own in-memory buffer, so concurrent calls never share output.
     */
    private AbstractByteArrayOutputStreamWrapper.Default createOutputStream() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    @Override
    public ImageDownloader.Result downloadToStream(ImageParameters parameters, Context context, int width, int height) {
        log.d("loadImageByContentUri loadImageByContentUri start");
        AbstractByteArrayOutputStreamWrapper.Default os = createOutputStream();
        try {
            // The parameters' string form is used as the URI both here and for the actual decode.
            BitmapFactory.Options options = ImageResizeUtils.getImageOptions(
                    new UriInputStreamWrapper(parameters.toString(), 0L), context);
            // The sample size comes from the image's dimensions and the target width and height.
            options.inSampleSize = ImageResizer.calculateInSampleSize(options, width, height);
            // This clears bounds-only mode, so the next decode returns pixel data and not just the
            // dimensions.
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream is = context.getContentResolver().openInputStream(Uri.parse(parameters.toString()))) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
            // A null bitmap means the stream could not be decoded, so it is reported as a failure
            // rather than returning empty data.
            if (bitmap == null) {
                return ImageDownloader.Result.failure(new Exception("Image not loaded"));
            }
            // The image is always re-encoded as JPEG at quality 80, whatever format the source
            // used.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return new ImageDownloader.Result(true, os.toInputStream());
        } catch (IOException e) {
            return ImageDownloader.Result.failure(e);
        } finally {
            // The buffer is closed on every path, including after the input stream has been built
            // from it.
            IOUtils.closeQuietly(os);
        }
    }

    @Override
    public Date getExpiredDate2() {
        // Always returns null.
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
