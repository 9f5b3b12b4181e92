/*
 * Rewrites text by greedy longest-match lookup: splitLetters walks the text and asks findLetter
 * for the longest substring, of up to three chars, that lowerCaseMap maps, and getRussianText
 * joins the replacements. When a match starts with a capital, the first char of its output is
 * upper-cased through upperCaseMap. The private constructor of the eager singleton fills both maps
 * once, and the shown methods only read them after that.
 */
package ru.pelraro.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class Retranslator {

    private static final Retranslator INSTANCE = new Retranslator();

    /**
     * Paired by index with targetLetters: the constructor maps sourceLetters[i] to
     * targetLetters[i], so targetLetters must be at least as long.
     */
    private final String[] sourceLetters =
            TextUtils.split("", "");

    private final String[] targetLetters =
            TextUtils.split("", "");

    /**
     * Keys are lower-cased source sequences and values are their replacements, so a lookup must
     * lower-case its key first.
     */
    private final Hashtable lowerCaseMap = new Hashtable();
    /**
     * Maps each char of letters to the char at the same index in capitalLetters; it is used only
     * to capitalise the first char of a translation.
     */
    private final Hashtable upperCaseMap = new Hashtable();

    private Retranslator() {
        for (int i = 0; i < sourceLetters.length; ++i) {
            lowerCaseMap.put(sourceLetters[i], targetLetters[i]);
        }
        String letters = "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044d\u044e\u044f";
        String capitalLetters = "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042d\u042e\u042f";
        for (int i = 0; i < letters.length(); ++i) {
            upperCaseMap.put(String.valueOf(letters.charAt(i)), String.valueOf(capitalLetters.charAt(i)));
        }
    }

    public static Retranslator getInstance() {
        return INSTANCE;
    }

    /**
     * Tries lengths maxLength, maxLength-1, down to 1 and returns the first match, so longer
     * sequences win over their prefixes. A substring running past the end of the text throws, and
     * the throw is swallowed so the next shorter length is tried: for text "abc", startIndex 2 and
     * maxLength 3, lengths 3 and 2 fail and length 1 is looked up. With no match, the single
     * original char is returned with length 1.
     */
    public final RussianLetter findLetter(final String text, final int startIndex, int maxLength) {
        while (maxLength >= 1) {
            try {
                final int endIndex = startIndex + maxLength;
                final String letter = text.substring(startIndex, endIndex);
                // Capitalisation is judged from the first char only, while the lookup uses the
                // lower-cased substring, so "AB" and "ab" hit the same key.
                final boolean isCapital = Character.isUpperCase(letter.charAt(0));
                final String translation = (String) lowerCaseMap.get(letter.toLowerCase());
                if (translation != null) {
                    if (isCapital) {
                        String prefix = translation.substring(0, 1);
                        String newText = (String) upperCaseMap.get(prefix);
                        // If the first char of the translation has no capital form in
                        // upperCaseMap, control falls through and the translation is returned
                        // unchanged.
                        if (newText != null) {
                            if (translation.length() != 1) {
                                newText += translation.substring(1);
                            }
                            return new RussianLetter(newText, maxLength);
                        }
                    }
                    return new RussianLetter(translation, maxLength);
                }
            } catch (Throwable e) {
            }
            --maxLength;
        }
        return new RussianLetter(String.valueOf(text.charAt(startIndex)), 1);
    }

    /**
     * Splits the text into Russian letters and invalid symbols.
     *
     * @param text Text to translate.
     * @return List of found letters.
     */
    public List splitLetters(final String text) {
        final List result = new ArrayList();
        // Each step advances by the matched length, which is at least 1, so the loop ends; an
        // empty text gives an empty list.
        for (int i = 0, savedLength = text.length(); i < savedLength; ) {
            final RussianLetter letter = findLetter(text, i, 3);
            result.add(letter);
            i += letter.length;
        }
        return result;
    }

    /**
     * Replaces non-Russian letters.
     *
     * @param text Text to translate.
     * @return Translated Russian text.
     */
    public String getRussianText(final String text) {
        final StringBuffer buffer = new StringBuffer();
        for (Iterator i = splitLetters(text).iterator(); i.hasNext(); ) {
            RussianLetter letter = (RussianLetter) i.next();
            buffer.append(letter.text);
        }

        return buffer.toString();
    }

    /**
     * One match: text is the output string and length is the number of input chars it consumed.
     */
    public static class RussianLetter {

        public String text;

        public int length;

        private RussianLetter(String text, int length) {
            this.text = text;
            this.length = length;
        }
    }
}
