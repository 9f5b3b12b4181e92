/*
 * Stores strings and, per resource name and configuration, drawable URLs; getDrawable may return
 * null.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.DrawableResEntry;

public interface ResourceMemcache extends StringsMemcache {
    void clear();

    @Nullable
    String getDrawable(String resId, Configuration configuration);

    String putDrawable(DrawableResEntry drawableResEntry);
}
