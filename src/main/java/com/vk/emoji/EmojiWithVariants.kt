package com.vk.emoji

/**
 * variants has the row table shape that EmojiVariantsPickerView.setEmojiTable accepts.
 */
class EmojiWithVariants(
    val emoji: String,
    /*
       Хранит все возможные варианты Emoji
       null - варианты вовсе отсутствуют
     */
    val variants: Array<Array<String>>?
)
