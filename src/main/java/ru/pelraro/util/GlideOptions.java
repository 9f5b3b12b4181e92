/*
 * Extends Glide's RequestOptions so that each chained option keeps the GlideOptions type. Every
 * override calls the parent method and casts the result. The cast holds because the parent returns
 * either this or a clone, and a clone keeps the runtime class. After lock(), a modifier throws,
 * and after autoClone() it works on a copy, so callers should keep the returned instance.
 */
package ru.pelraro.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.request.RequestOptions} whose chained methods return
 * {@link GlideOptions}.
 */
@SuppressWarnings({
        "unused",
        "checkstyle:AvoidStarImport",
        "checkstyle:RedundantModifier",
        "deprecation",
})
public final class GlideOptions extends RequestOptions {

    @Override
    public GlideOptions format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideOptions) super.format(decodeFormat);
    }

    
    @Override
    public GlideOptions frame(long value) {
        // The value is the video time, in microseconds, of the frame that Glide extracts as a
        // still.
        return (GlideOptions) super.frame(value);
    }

    
    @Override
    public GlideOptions lock() {
        // Freezes these options: later modifier calls throw IllegalStateException unless autoClone
        // is on, so shared options stay unchanged.
        return (GlideOptions) super.lock();
    }

    
    @Override
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        // With true, a load that misses both the memory and disk caches fails instead of fetching
        // from the source.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    
    @Override
    public GlideOptions optionalCenterCrop() {
        // Optional variants apply only to resource types that have a matching transformation and
        // skip the rest, whereas centerCrop fails on an unknown type.
        return (GlideOptions) super.optionalCenterCrop();
    }

    
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    
    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    
    @Override
    public GlideOptions optionalTransform(@NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        // Unlike transform, this leaves the transformation optional, so a resource type it cannot
        // handle is decoded untransformed.
        return (GlideOptions) super.optionalTransform(transformation);
    }

    
    @Override
    public <T> GlideOptions optionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    
    @Override
    public GlideOptions override(int size) {
        // Shorthand for a square size: override(n) acts as override(n, n).
        return (GlideOptions) super.override(size);
    }

    
    @Override
    public GlideOptions override(int width, int height) {
        // Loads at these pixel dimensions instead of the size of the target view.
        return (GlideOptions) super.override(width, height);
    }

    
    @Override
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    
    @Override
    public GlideOptions placeholder(@Nullable android.graphics.drawable.Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    
    @Override
    public GlideOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    
    @Override
    public <T> GlideOptions set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // Options set here become part of Glide's cache key, so different values do not share
        // cached results.
        return (GlideOptions) super.set(option, value);
    }

    
    @Override
    public GlideOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        // Mixes the key into the cache key, so changing it forces a fresh load of the same model.
        return (GlideOptions) super.signature(key);
    }

    
    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Must lie in 0..1 or Glide throws IllegalArgumentException; 0.5 loads at half the target
        // size.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    
    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        // true bypasses only the memory cache; the disk cache still follows diskCacheStrategy.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    
    @Override
    public GlideOptions theme(@NonNull android.content.res.Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    
    @Override
    public GlideOptions timeout(@IntRange(from = 0L) int value) {
        // Read and write timeout, in milliseconds, for Glide's HTTP URL loading; it must not be
        // negative.
        return (GlideOptions) super.timeout(value);
    }

    
    @Override
    public GlideOptions transform(@NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        // Required transformation: a resource class without a matching transformation makes the
        // load fail rather than skip it.
        return (GlideOptions) super.transform(transformation);
    }

    
    @Override
    public <T> GlideOptions transform(
            @NonNull Class<T> resourceClass,
            @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public final GlideOptions transform(
            @NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap>... transformations) {
        // Applies several transformations in order, as one combined transformation.
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    public final GlideOptions transforms(
            @NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap>... transformations) {
        // Has the same effect as the varargs transform above.
        return (GlideOptions) super.transforms(transformations);
    }

    
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }



    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions apply(@androidx.annotation.NonNull BaseRequestOptions<?> o) {
        // Merges the other options into this one, and values set on o override those set here.
        return (GlideOptions) super.apply(o);
    }



    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }



    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions autoClone() {
        // Locks the options, but later modifiers work on a clone instead of throwing and return
        // that new instance.
        return (GlideOptions) super.autoClone();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions clone() {
        // Makes an independent copy whose changes leave this one untouched; the runtime class
        // stays GlideOptions, so the cast holds.
        return (GlideOptions) super.clone();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions decode(@androidx.annotation.NonNull Class<?> o) {
        return (GlideOptions) super.decode(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions disallowHardwareConfig() {
        // Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read back in
        // software.
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions diskCacheStrategy(@androidx.annotation.NonNull DiskCacheStrategy o) {
        return (GlideOptions) super.diskCacheStrategy(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions dontAnimate() {
        // Makes animated resources decode as static images.
        return (GlideOptions) super.dontAnimate();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions dontTransform() {
        // Clears every transformation set so far, including those added by earlier calls in the
        // chain.
        return (GlideOptions) super.dontTransform();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions downsample(@androidx.annotation.NonNull DownsampleStrategy o) {
        return (GlideOptions) super.downsample(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions encodeFormat(@androidx.annotation.NonNull Bitmap.CompressFormat o) {
        return (GlideOptions) super.encodeFormat(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions encodeQuality(int o) {
        // Quality from 0 to 100 for disk cache encoding; lossless formats such as PNG ignore it.
        return (GlideOptions) super.encodeQuality(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions error(@androidx.annotation.DrawableRes int o) {
        // Shown when the load fails, and also when the model is null and no fallback is set.
        return (GlideOptions) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions error(@androidx.annotation.Nullable Drawable o) {
        return (GlideOptions) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions fallback(@androidx.annotation.DrawableRes int o) {
        // Shown only when the model is null, taking the place of error.
        return (GlideOptions) super.fallback(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions fallback(@androidx.annotation.Nullable Drawable o) {
        return (GlideOptions) super.fallback(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideOptions fitCenter() {
        // Scales with the aspect ratio kept until the image fits inside the target, matching one
        // dimension exactly.
        return (GlideOptions) super.fitCenter();
    }
}
