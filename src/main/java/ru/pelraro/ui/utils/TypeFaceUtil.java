/*
 * Loads typefaces from app assets by path and caches them in a process-wide concurrent map keyed
 * by that path. A failed load returns null and is not cached, so the same path is tried again on
 * the next call.
 */
package ru.pelraro.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public class TypeFaceUtil {

    private static final ConcurrentHashMap<String, Typeface> cache = new ConcurrentHashMap<>();

    @Nullable
    private static Typeface loadTypeface(@NonNull Context ctx, @NonNull String asset) {
        // Two threads can both miss and create the typeface; putIfAbsent keeps the first, and both
        // return the cached instance.
        if(!cache.containsKey(asset)) {
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
            } catch (Exception e) {
                return null;
            }
            cache.putIfAbsent(asset, typeface);
        }

        return cache.get(asset);
    }

    /**
     * The path is relative to the assets root; the callers here pass "fonts/" plus a file name.
     */
    public static Typeface getTypeface(@NonNull Context ctx, @NonNull String fontFileName) {
        return loadTypeface(ctx, fontFileName);
    }
}
