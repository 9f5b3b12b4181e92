package com.vk.emoji;

/**
 * What the emoji keyboard reports to the screen that shows it: a picked emoji (exactly the tapped form) or backspace.
 */
public interface EmojiKeyboardListener {
    void onBackspace();

    void onEmojiSelected(String emoji);
}
