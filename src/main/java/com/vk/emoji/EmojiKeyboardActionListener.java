package com.vk.emoji;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a key of the emoji keyboard reports to its adapter: a tap picks the emoji shown, a long press may open its
 * variants.
 */
public interface EmojiKeyboardActionListener {
    void onEmojiSelected(@Nullable String emoji);

    void onLongClick(@NonNull View v, @Nullable EmojiWithVariants emoji, int pos);
}
