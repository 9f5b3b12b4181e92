/*
 * Hands the parameters and context, with false as the last argument, to a new
 * DirectUrlImageDownloaderDelegate and returns its Result unchanged; width and height are not used
 * and no expiry is reported.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.util.Date;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

public class DirectUrlImageDownloader implements ImageDownloader {

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Date getExpiredDate2() {
        return null;
    }

    @Override
    public Result downloadToStream(ImageParameters params, Context context, int width, int height) {
        return new DirectUrlImageDownloaderDelegate().loadPreview(params, context,  false);
    }
}
