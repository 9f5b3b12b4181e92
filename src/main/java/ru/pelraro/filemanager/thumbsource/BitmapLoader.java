/*
 * Decides from bitmap header data already stored in BitmapFactory.Options whether to skip
 * decoding. shouldSkipDecoding returns true for any image not reported as image/bmp, and for a BMP
 * whose pixel count fits a budget derived from MemoryUtils.getUsedMemory().
 */
package ru.pelraro.filemanager.thumbsource;

import android.content.Context;
import android.graphics.BitmapFactory;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.MemoryUtils;

public class BitmapLoader implements BitmapSource {
    private static final Log log = Log.getLog("BitmapLoader");

    private final Context appContext;
    private final ImageLoader imageLoader;

    public BitmapLoader(Context context) {
        appContext = context.getApplicationContext();
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
    }

    public static boolean shouldSkipDecoding(BitmapFactory.Options options) {
        return isNotBmp(options) || fitsMemoryBudget(options);
    }

    private static boolean isNotBmp(BitmapFactory.Options options) {
        return !"image/bmp".equals(options.outMimeType);
    }

    private static boolean fitsMemoryBudget(BitmapFactory.Options options) {

        // Budget is usedMemory * 0.25 / 4, compared with width * height, both as longs so large
        // dimensions cannot overflow int. For example, 64,000,000 gives 16,000,000 and then
        // 4,000,000, so a 2000x2000 BMP (4,000,000 pixels) passes.
        return ((long) (MemoryUtils.getUsedMemory() * 0.25f)) / 4 >= (long) options.outWidth * (long) options.outHeight;
    }
}
