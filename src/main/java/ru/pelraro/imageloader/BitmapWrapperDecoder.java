/*
 * Glide decoder that records an image's original pixel size before letting StreamBitmapDecoder
 * produce the bitmap, which may be resized to the requested target. The header is read first with
 * bounds-only decoding, the stream is rewound, and then the full decode runs. Both results are
 * wrapped in a BitmapWithDimensions, so callers know the source size as well as the decoded
 * bitmap. The resource wrapper reports the bitmap's byte size to Glide and hands the bitmap back
 * to the pool when it is recycled.
 */
package ru.pelraro.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.util.log.Log;

public class BitmapWrapperDecoder implements ResourceDecoder<InputStream, StickersImageLoader.BitmapWithDimensions> {

    private final StreamBitmapDecoder streamDecoder;
    private final BitmapPool bitmapPool;
    private final Resources resources;

    private static final Log log = Log.getLog("BitmapWrapperDecoder");

    public BitmapWrapperDecoder(StreamBitmapDecoder streamDecoder, Resources resources, BitmapPool bitmapPool) {
        this.streamDecoder = streamDecoder;
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    private Point readBounds(InputStream stream) {
        // Marks up to 10 * 1024 * 1024 = 10485760 bytes, so reset() can rewind as long as reading
        // the header stays within that limit.
        stream.mark(10 * 1024 * 1024);
        BitmapFactory.Options partialBitmapOptions = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header and allocates no pixels; decodeStream returns
        // null and only outWidth and outHeight are filled in.
        partialBitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, partialBitmapOptions);
        try {
            stream.reset();
        } catch (IOException e) {
            // A failed reset is only logged, and the full decode then reads from wherever the
            // stream was left.
            log.d("InputStream.reset() exception", e);
        }
        Point bounds = new Point();
        bounds.set(partialBitmapOptions.outWidth, partialBitmapOptions.outHeight);
        return bounds;
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Claims every stream, so Glide never tries another decoder for this resource type.
        return true;
    }

    @Override
    public Resource<StickersImageLoader.BitmapWithDimensions> decode(InputStream source, int width, int height, Options options) throws IOException {
        // readBounds must run before the full decode, because it relies on mark and reset around
        // the header read.
        Point bounds = readBounds(source);
        Resource<Bitmap> result = streamDecoder.decode(source, width, height, options);
        if (result != null) {
            StickersImageLoader.BitmapWithDimensions bitmapWithDimensions = new StickersImageLoader.BitmapWithDimensions(resources, result.get(), bounds);
            return new ResourceBitmapWithDimensions(bitmapWithDimensions, bitmapPool);
        }
        // Null passes the decoder's failure back to Glide.
        return null;
    }

    private static class ResourceBitmapWithDimensions implements Resource<StickersImageLoader.BitmapWithDimensions> {

        private final StickersImageLoader.BitmapWithDimensions bitmapWithDimensions;
        private final BitmapPool bitmapPool;

        private ResourceBitmapWithDimensions(StickersImageLoader.BitmapWithDimensions bitmapWithDimensions, BitmapPool bitmapPool) {
            this.bitmapWithDimensions = bitmapWithDimensions;
            this.bitmapPool = bitmapPool;
        }

        @Override
        public Class<StickersImageLoader.BitmapWithDimensions> getResourceClass() {
            return StickersImageLoader.BitmapWithDimensions.class;
        }

        @Override
        public StickersImageLoader.BitmapWithDimensions get() {
            return bitmapWithDimensions;
        }

        @Override
        public int getSize() {
            // The bitmap's byte size is what Glide counts against its cache limits.
            return Util.getBitmapByteSize(bitmapWithDimensions.getBitmap());
        }

        @Override
        public void recycle() {
            // Recycling hands the bitmap back to the pool for reuse, so it must not be drawn after
            // this.
            bitmapPool.put(bitmapWithDimensions.getBitmap());
        }
    }
}
