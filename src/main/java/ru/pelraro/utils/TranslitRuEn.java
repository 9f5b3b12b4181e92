/*
 * Transliterates text char by char through translitMap, which the lazily created singleton builds
 * once; chars with no entry are dropped from the output.
 */
package ru.pelraro.utils;

import android.text.TextUtils;

import java.util.Hashtable;

public class TranslitRuEn {

    private static TranslitRuEn instance;

    private final Hashtable translitMap = new Hashtable();

    public static TranslitRuEn getInstance() {
        if (instance == null) {
            instance = new TranslitRuEn();
        }

        return instance;
    }

    /**
     * Keys from both source arrays map by index onto targetLetters. sourceLetters and
     * targetLetters must hold at least extraSourceLetters.length entries, and extraSourceLetters
     * and targetLetters at least sourceLetters.length.
     */
    private TranslitRuEn() {
        final String[] sourceLetters = TextUtils.split("", "");
        final String[] extraSourceLetters = TextUtils.split("", "");
        final String[] targetLetters = TextUtils.split("", "");
        for (int i = 0; i < extraSourceLetters.length; ++i) {
            translitMap.put(sourceLetters[i], targetLetters[i]);
        }
        for (int i = 0; i < sourceLetters.length; ++i) {
            translitMap.put(extraSourceLetters[i], targetLetters[i]);
        }
    }

    /**
     * Looks up each single char, and one char may yield a multi-char string. Chars not in the map
     * are left out entirely, and a null input throws NullPointerException.
     */
    public String getEnglish(String russianText) {
        final StringBuilder englishText = new StringBuilder();
        for (int i = 0; i < russianText.length(); ++i) {
            final String letter = russianText.substring(i, i + 1);
            final String translation = (String) translitMap.get(letter);
            if (translation != null) {
                englishText.append(translation);
            }
        }

        return englishText.toString();
    }
}
