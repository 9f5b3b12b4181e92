package ru.pelraro.registration;

/**
 * A piece of user text: a whole emoji or a run of plain text between emojis.
 */
public class Token {

    private final String value;
    private final boolean emoji;

    public Token(String value, boolean emoji) {
        this.value = value;
        this.emoji = emoji;
    }

    public String get() {
        return value;
    }

    public boolean isEmoji() {
        return emoji;
    }
}
