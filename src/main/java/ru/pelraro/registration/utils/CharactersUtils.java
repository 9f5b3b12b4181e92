package ru.pelraro.registration.utils;

/**
 * Char tests of UTF-16 text that the emoji parser walks through.
 */
final class CharactersUtils {

    private static final int ENCLOSED_ALPHANUMERIC_SUPPLEMENT_START = 0x1F100;
    private static final int ENCLOSED_ALPHANUMERIC_SUPPLEMENT_END = 0x1F1FF;

    private CharactersUtils() {
    }

    static boolean hasItem(char[] chars, int index) {
        return index >= 0 && index < chars.length;
    }

    static boolean isSurrogate(char symbol) {
        return Character.isSurrogate(symbol);
    }

    /**
     * The Miscellaneous Symbols block (U+2600 to U+26FF).
     */
    static boolean isMiscellaneousSymbol(char symbol) {
        return symbol >= 0x2600 && symbol <= 0x26FF;
    }

    /**
     * Variation selectors 1 to 16 (U+FE00 to U+FE0F), e.g. the emoji presentation selector.
     */
    static boolean isVariationSelector(char symbol) {
        return symbol >= 0xFE00 && symbol <= 0xFE0F;
    }

    /**
     * Whether the surrogate pair encodes a code point of the Enclosed Alphanumeric Supplement block
     * (U+1F100 to U+1F1FF), which holds the regional indicators that make up flags.
     */
    static boolean isEnclosedAlphanumericSupplement(char high, char low) {
        if (!Character.isSurrogatePair(high, low)) {
            return false;
        }
        int codePoint = Character.toCodePoint(high, low);
        return codePoint >= ENCLOSED_ALPHANUMERIC_SUPPLEMENT_START && codePoint <= ENCLOSED_ALPHANUMERIC_SUPPLEMENT_END;
    }
}
