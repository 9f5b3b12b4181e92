package ru.pelraro.registration.utils;

/**
 * The Fitzpatrick skin tone modifiers that may follow an emoji (U+1F3FB to U+1F3FF).
 */
enum Fitzpatrick {
    TYPE_1_2("\uD83C\uDFFB"),
    TYPE_3("\uD83C\uDFFC"),
    TYPE_4("\uD83C\uDFFD"),
    TYPE_5("\uD83C\uDFFE"),
    TYPE_6("\uD83C\uDFFF");

    private final String unicode;

    Fitzpatrick(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }

    /**
     * The modifier written exactly as the given text, or null.
     */
    static Fitzpatrick fitzpatrickFromUnicode(String unicode) {
        for (Fitzpatrick value : values()) {
            if (value.unicode.equals(unicode)) {
                return value;
            }
        }
        return null;
    }
}
