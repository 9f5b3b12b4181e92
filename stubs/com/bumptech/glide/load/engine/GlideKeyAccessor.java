package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

/**
 * Stand-in (stubs/): reads the source key that Glide's package-private data cache key wraps,
 * which only code in this package can reach. Any other key is its own wrapped key.
 */
public final class GlideKeyAccessor {

    private GlideKeyAccessor() {
    }

    public static Key getWrappedKey(Key key) {
        if (key instanceof DataCacheKey) {
            return ((DataCacheKey) key).getSourceKey();
        }
        return key;
    }
}
