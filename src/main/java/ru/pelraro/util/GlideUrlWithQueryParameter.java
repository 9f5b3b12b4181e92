/*
 * GlideUrl subclass, built with a null URL, that reports its own cacheKey field as Glide's cache
 * key.
 */
package ru.pelraro.util;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

public class GlideUrlWithQueryParameter extends GlideUrl {

    private String cacheKey;

    protected GlideUrlWithQueryParameter() {
        super((URL) null);
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
