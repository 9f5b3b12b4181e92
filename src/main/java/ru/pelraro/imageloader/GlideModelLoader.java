/*
 * Adapts GlideModel requests to Glide: each request becomes a LoadData keyed by the model itself,
 * fetched by a GlideDataFetcher with the stored context and requested size.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;

public class GlideModelLoader implements ModelLoader<GlideModel, InputStream> {

    private final Context context;

    public GlideModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData buildLoadData(GlideModel model, int width, int height, Options options) {
        return new LoadData<>(model, new GlideDataFetcher(context, model, width, height));
    }

    @Override
    public boolean handles(GlideModel model) {
        // Claims every model, so Glide never skips this loader for a GlideModel.
        return true;
    }

}
