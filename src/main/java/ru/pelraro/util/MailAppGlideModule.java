/*
 * Glide app module that configures caching and adds the app's own decoding chain. applyOptions
 * sets a custom view tag id, a MailInternalDiskCacheFactory disk cache, and the MemoryCache found
 * through Locator. registerComponents adds three links: a GlideModel loader producing InputStream,
 * a decoder from InputStream to StickersImageLoader.BitmapWithDimensions, and a transcoder from
 * that type to BitmapDrawable. It then lets the base class register the rest.
 */
package ru.pelraro.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.my.mail.R;

import java.io.InputStream;

import ru.pelraro.imageloader.BitmapWithDimensionsTranscoder;
import ru.pelraro.imageloader.BitmapWrapperDecoder;
import ru.pelraro.imageloader.GlideModelLoaderFactory;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.utils.Locator;

@GlideModule
public class MailAppGlideModule extends AppGlideModule {

    private void registerBitmapDecoder(@NonNull Context appContext, @NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        // The downsampler and stream decoder share Glide's bitmap and array pools;
        // BitmapWrapperDecoder turns their output into BitmapWithDimensions.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), appContext.getResources().getDisplayMetrics(),
                glide.getBitmapPool(), glide.getArrayPool());
        final StreamBitmapDecoder decoder = new StreamBitmapDecoder(downsampler, glide.getArrayPool());
        // prepend places this decoder ahead of any existing decoder for the same source and
        // resource types, so it is tried first.
        registry.prepend(
                InputStream.class, StickersImageLoader.BitmapWithDimensions.class,
                new BitmapWrapperDecoder(decoder, appContext.getResources(), glide.getBitmapPool()));
    }

    private void registerBitmapTranscoder(@NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        registry.register(
                StickersImageLoader.BitmapWithDimensions.class, BitmapDrawable.class,
                new BitmapWithDimensionsTranscoder(glide.getBitmapPool()));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide stores requests on views under this id instead of the plain view tag, leaving
        // setTag free for the app. It has to be set before any view target is used.
        ViewTarget.setTagId(R.id.glide_custom_view_target_tag);
        builder.setDiskCache(new MailInternalDiskCacheFactory(context));
        builder.setMemoryCache(Locator.from(context).locate(MemoryCache.class));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull com.bumptech.glide.Registry registry) {
        registerBitmapTranscoder(glide, registry);
        registerBitmapDecoder(context, glide, registry);

        // Prepended so that GlideModel loads go through this factory first; it receives the
        // application context.
        registry.prepend(GlideModel.class, InputStream.class,
                new GlideModelLoaderFactory(context.getApplicationContext()));

        super.registerComponents(context, glide, registry);
    }
}
