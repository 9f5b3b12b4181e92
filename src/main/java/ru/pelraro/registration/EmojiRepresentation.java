package ru.pelraro.registration;

/**
 * One emoji as the chars of its UTF-16 sequence (surrogates, modifiers and joiners included).
 */
public class EmojiRepresentation {

    private final char[] chars;

    public EmojiRepresentation(char[] chars) {
        this.chars = chars;
    }

    public char[] getChars() {
        return chars;
    }

    @Override
    public String toString() {
        return new String(chars);
    }
}
