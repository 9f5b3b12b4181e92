/*
 * ResourceProvider backed by a Context's Resources, taken once in fromContext, the only way to
 * build one; each lookup delegates straight to those Resources.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.res.Resources;

public class ContextResourceProvider implements ResourceProvider {

    private final Resources resources;

    private ContextResourceProvider(Resources resources) {
        this.resources = resources;
    }

    public static ResourceProvider fromContext(Context context) {
        return new ContextResourceProvider(context.getResources());
    }

    @Override
    public String getFormattedString(int resId, Object... objects) {
        return resources.getString(resId, objects);
    }

    @Override
    public int getResourceId(int resId) {
        // Returns the value stored in the integer resource resId, not a resource identifier.
        return resources.getInteger(resId);
    }

    @Override
    public String getString(int resId) {
        return resources.getString(resId);
    }
}
