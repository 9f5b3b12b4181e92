/*
 * Extends Glide's RequestBuilder so that every chained call, from load through thumbnail and
 * error, keeps returning GlideRequest with the same transcode type. Each override delegates to
 * RequestBuilder and casts. The casts hold because the parent returns this or a clone, and a clone
 * keeps the runtime class. Its two package-private constructors create either a fresh builder
 * bound to a Glide instance, request manager and context, or a copy of another builder with a new
 * transcode class, which getDownloadOnlyRequest uses to turn this request into a File download.
 */
package ru.pelraro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * {@link RequestBuilder} whose chained methods return {@link GlideRequest}.
 */
@SuppressWarnings({
        "unused",
        "checkstyle:AvoidStarImport",
        "checkstyle:RedundantModifier",
        "deprecation",
})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    // Takes over the other builder's Glide, request manager, context, model and options, but
    // decodes to transcodeClass.
    GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull RequestBuilder<?> other
    ) {
        super(transcodeClass, other);
    }

    
    // @CheckResult warns when the returned builder is ignored, because with autoClone on a call
    // returns a copy instead of changing this one. The drawable here shows only for a null model.
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(long value) {
        return (GlideRequest<TranscodeType>) super.frame(value);
    }

    
    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Builds a File-typed request from this builder with Glide's download-only options, which
        // cache data on disk, use low priority and skip the memory cache. Overriding it keeps
        // download requests typed as GlideRequest as well.
        return (GlideRequest<File>) new GlideRequest<>(
                File.class,
                /*other=*/ this)
                .apply(DOWNLOAD_ONLY_OPTIONS);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners added before with this one, or clears them when the argument is
        // null.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Glide applies diskCacheStrategy NONE to Bitmap models, and Drawable models get the same.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // For a resource id, Glide adds a signature tied to the app version, so cached results
        // refresh after an update.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Generic entry point: the model's class picks which registered loader fetches it, and a
        // null model fails the load so fallback or error shows.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The registered loaders treat a String as a URL, a file path or a URI.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // For byte arrays, Glide also turns off the disk cache and skips the memory cache, unless
        // this builder already set them.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> lock() {
        // Freezes the builder: later modifier calls throw IllegalStateException unless autoClone
        // is on.
        return (GlideRequest<TranscodeType>) super.lock();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, the load fails when the resource is in neither cache, instead of fetching it.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Optional transformations skip resource types they cannot handle, instead of failing the
        // load as centerCrop does.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        // Resource classes this transformation cannot handle are decoded untransformed instead of
        // failing.
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    
    @NonNull
    @CheckResult
    @Override
    public <T> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequest<TranscodeType>)
                super.optionalTransform(resourceClass, transformation);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Square size: the same as override(size, size).
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Appends to the existing listeners instead of replacing them, and ignores null.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> apply(@androidx.annotation.NonNull BaseRequestOptions<?> o) {
        // Merges o's options into this builder, and values set on o take precedence.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        // Orders this load against others waiting in Glide's queues.
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    
    @NonNull
    @CheckResult
    @Override
    public <T> GlideRequest<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        // Mixes the key into the cache key, so a new key forces a fresh load of the same model.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        // Locks the builder's options, but lets later modifiers proceed on a clone instead of
        // throwing.
        return (GlideRequest<TranscodeType>) super.autoClone();
    }



    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Must lie in 0..1 or Glide throws IllegalArgumentException; 0.25 loads at a quarter of
        // the target size.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // true skips only the memory cache; disk caching still follows diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@NonNull android.content.res.Resources.Theme theme) {
        // Theme used to resolve drawables that are loaded by resource id.
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Starts a second load of the same model at this fraction of the size, shown until the
        // full image arrives. The fraction must be within 0..1.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Runs the given request alongside as a preview; null removes a thumbnail set earlier.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> requestBuilders) {
        // A null or empty list clears the thumbnail. Otherwise the builders are nested, so the
        // first listed has the highest priority and each later one serves as its thumbnail.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    
    @NonNull
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            @SuppressWarnings("unchecked") @NonNull RequestBuilder<TranscodeType>... builders) {
        // Array form of the list variant above.
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Makes a copy with its own options and listener list, so later changes to either builder
        // leave the other alone.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int value) {
        // HTTP read and write timeout in milliseconds; it must not be negative.
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
        // Required transformation: a resource class without a match fails the load.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> decode(@androidx.annotation.NonNull Class<?> o) {
        // Sets the resource class to decode to.
        return (GlideRequest<TranscodeType>) super.decode(o);
    }

    
    @NonNull
    @CheckResult
    @Override
    public <T> GlideRequest<TranscodeType> transform(
            @NonNull Class<T> resourceClass,
            @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Keeps decoded bitmaps out of hardware memory, so their pixels stay readable in software.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(
            @NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap>... transformations) {
        // Applies the transformations in order, as one combined transformation.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@androidx.annotation.NonNull DiskCacheStrategy o) {
        // Chooses whether source data, transformed resources, both or neither go to disk.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(o);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(
            @NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap>... transformations) {
        // Has the same effect as the varargs transform above.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        // Makes animated resources decode as static images.
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> options) {
        // Sets the animation played when the result is displayed, such as a cross fade.
        return (GlideRequest<TranscodeType>) super.transition(options);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Removes every transformation added so far in the chain.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        // true decodes animated images on Glide's animation executor.
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> downsample(@androidx.annotation.NonNull DownsampleStrategy o) {
        // Picks how the source is scaled down to the requested size while decoding.
        return (GlideRequest<TranscodeType>) super.downsample(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@androidx.annotation.NonNull Bitmap.CompressFormat o) {
        // Format used when transformed bitmaps are written to the disk cache.
        return (GlideRequest<TranscodeType>) super.encodeFormat(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int o) {
        // Quality from 0 to 100 for that encoding; lossless formats ignore it.
        return (GlideRequest<TranscodeType>) super.encodeQuality(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@androidx.annotation.DrawableRes int o) {
        // Shown when the load fails, or for a null model when no fallback is set.
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@androidx.annotation.Nullable Drawable o) {
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@androidx.annotation.Nullable RequestBuilder<TranscodeType> o) {
        // This request starts only if the main request fails, and its result is shown instead;
        // null clears it.
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@androidx.annotation.Nullable Object o) {
        // Builds the error request from a clone of this builder loaded with the given model, so it
        // reuses these options; null clears it.
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fallback(@androidx.annotation.DrawableRes int o) {
        // Shown only for a null model.
        return (GlideRequest<TranscodeType>) super.fallback(o);
    }

    GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context
    ) {
        // Creates a fresh builder for transcodeClass, tied to the given Glide instance, request
        // manager and context.
        super(glide, requestManager, transcodeClass, context);
    }

}
