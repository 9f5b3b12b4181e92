/*
 * Finds the next emoji in a string and returns its UTF-16 chars. Scanning starts at the first
 * char, at or after the given index, that CharactersUtils counts as a surrogate, and that char
 * must open a valid surrogate pair. The end is then extended in one of two ways: over a second
 * pair when both pairs are in the Enclosed Alphanumeric Supplement, or else over joiners,
 * variation selectors, Fitzpatrick modifiers and pairs that follow a joiner. Each failure is
 * logged and yields null, or an empty array through getNextEmojiChars.
 */
package ru.pelraro.registration.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.registration.EmojiRepresentation;
import ru.pelraro.util.log.Log;

public class EmojiParser {

    private static final Log LOG = Log.getLog("EmojiParser");

    private static final int EMOJI_NOT_FOUND = -1;
    private static final char ZERO_WIDTH_JOINER = (char) 0x200D;


    /**
     * Returns the inclusive index of the emoji's last char, or EMOJI_NOT_FOUND when the chars at
     * start and start + 1 are missing or do not form a surrogate pair.
     */
    private static int getEmojiEndPosition(char[] string, int startPosition) {

        int positionOfNextSymbol = startPosition + 1;

        if (!CharactersUtils.hasItem(string, startPosition) || !CharactersUtils.hasItem(string, positionOfNextSymbol)) {
            LOG.w("Start or next index is not valid");
            return EMOJI_NOT_FOUND;
        }

        if (!CharactersUtils.isSurrogate(string[startPosition]) || !Character.isSurrogatePair(string[startPosition], string[positionOfNextSymbol])) {
            LOG.w("Pair with start and next index is not surrogate pair");
            return EMOJI_NOT_FOUND;
        }

        // A flag spans two surrogate pairs, so when a second such pair follows, its end is start + 3.
        // For example, start 0 in a length-4 array gives 3.
        if (isEmojiFlag(string[startPosition], string[positionOfNextSymbol])
                && CharactersUtils.hasItem(string, startPosition + 3)
                && isEmojiFlag(string[startPosition + 2], string[startPosition + 3])) {
            positionOfNextSymbol += 2;
            return positionOfNextSymbol < string.length ? positionOfNextSymbol : string.length - 1;
        }

        // Each pass sits on the last char consumed so far and looks one or two chars ahead; it
        // returns the current index as soon as nothing more belongs to the emoji. A lone pair in a
        // two-char array stops at index 1, because index 2 does not exist.
        for (int currentIndex = positionOfNextSymbol; currentIndex < string.length; currentIndex = positionOfNextSymbol) {

            if (!CharactersUtils.hasItem(string, currentIndex + 1)) {
                return currentIndex;
            }

            char nextChar = string[currentIndex + 1];
            positionOfNextSymbol = currentIndex + 2;

            // Advance by a single char over a joiner, over a miscellaneous symbol right after a
            // joiner, or over a variation selector.
            if (isGlue(nextChar)
                    || isGlue(string[currentIndex]) && CharactersUtils.isMiscellaneousSymbol(nextChar)
                    || CharactersUtils.isVariationSelector(nextChar)) {
                // joiner or modifier: continue from the next char
                positionOfNextSymbol = currentIndex + 1;
            } else if (!CharactersUtils.hasItem(string, positionOfNextSymbol)
                    || !isFitzpatrickScale(nextChar, string[positionOfNextSymbol])
                    && (!isGlue(string[currentIndex]) || !Character.isSurrogatePair(nextChar, string[positionOfNextSymbol]))) {
                // Stop here unless the next two chars are a Fitzpatrick modifier or a surrogate
                // pair right after a joiner; in those cases the loop advances by two.
                return currentIndex;
            }
        }
        return positionOfNextSymbol;
    }

    /**
     * Linear scan for the first surrogate at or after startPosition; a negative start throws,
     * because the array is indexed directly.
     */
    private static int getEmojiStartPosition(char[] string, int startPosition) {
        int currentIndex = startPosition;
        while (currentIndex < string.length) {
            if (CharactersUtils.isSurrogate(string[currentIndex])) {
                return currentIndex;
            }
            currentIndex++;
        }
        return EMOJI_NOT_FOUND;
    }

    @NonNull
    public static char[] getNextEmojiChars(String text, int startPosition) {
        EmojiRepresentation emojiRepresentation = getNextEmojiRepresentation(text, startPosition);
        // Returns an empty array, never null, when no emoji is found.
        return emojiRepresentation != null ? emojiRepresentation.getChars() : new char[0];
    }


    @Nullable
    public static EmojiRepresentation getNextEmojiRepresentation(String text, int startIndex) {
        char[] string = text.toCharArray();
        startIndex = getEmojiStartPosition(string, startIndex);

        if (startIndex == EMOJI_NOT_FOUND) {
            LOG.w("Start position for emoji not found");
            return null;
        }
        int endIndex = getEmojiEndPosition(string, startIndex);

        if (endIndex == EMOJI_NOT_FOUND) {
            LOG.w("End position for emoji not found");
            return null;
        }

        // The end index is inclusive, hence the + 1; for example, start 0 and end 1 copy two
        // chars.
        char[] sequence = new char[endIndex - startIndex + 1];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = string[i + startIndex];
        }

        return new EmojiRepresentation(sequence);
    }

    private static boolean isEmojiFlag(char first, char second) {
        return CharactersUtils.isEnclosedAlphanumericSupplement(first, second);
    }

    private static boolean isFitzpatrickScale(char first, char second){
        // The two chars count as a skin-tone modifier when Fitzpatrick can map them.
        return Fitzpatrick.fitzpatrickFromUnicode("" + first + second) != null;
    }

    private static boolean isGlue(char symbol) {
        return symbol == ZERO_WIDTH_JOINER;
    }

}
