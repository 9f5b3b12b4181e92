/*
 * Glide transcoder that hands a decoded BitmapWithDimensions on as a BitmapDrawable resource
 * backed by the bitmap pool.
 */
package ru.pelraro.imageloader;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapWithDimensionsTranscoder implements ResourceTranscoder<StickersImageLoader.BitmapWithDimensions, BitmapDrawable> {

    private final BitmapPool bitmapPool;

    public BitmapWithDimensionsTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<StickersImageLoader.BitmapWithDimensions> toTranscode, Options options) {
        // The assignment compiles only because BitmapWithDimensions is a BitmapDrawable. The same
        // object is wrapped, with no conversion.
        BitmapDrawable drawable = toTranscode.get();
        return new BitmapDrawableResource(drawable, bitmapPool);
    }
}
