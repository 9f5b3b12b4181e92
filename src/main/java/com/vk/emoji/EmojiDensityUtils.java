/*
 * Converts dp to pixels by multiplying by the context's display density.
 */
package com.vk.emoji;

import android.content.Context;

final class EmojiDensityUtils {

    private EmojiDensityUtils() {
    }

    static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
