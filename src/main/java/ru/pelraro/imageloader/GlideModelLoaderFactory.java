/*
 * Glide-facing factory that hands out GlideModel-to-InputStream loaders, each sharing the Context
 * given at construction; it keeps no other state.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;

public class GlideModelLoaderFactory implements ModelLoaderFactory<GlideModel, InputStream> {

    private final Context context;

    public GlideModelLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader<GlideModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // Builds a new loader on each call; multiFactory is ignored, so the loader never delegates
        // to other registered loaders.
        return new GlideModelLoader(context);
    }

    @Override
    public void teardown() {
        // Do nothing.
    }

}
