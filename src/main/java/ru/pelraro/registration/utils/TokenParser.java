package ru.pelraro.registration.utils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.registration.EmojiRepresentation;
import ru.pelraro.registration.Token;

/**
 * Splits text into plain-text runs and whole emojis, in order, so that a character check never
 * looks at half of an emoji's surrogate pair or sequence.
 */
public final class TokenParser {

    private TokenParser() {
    }

    public static List<Token> parse(String text) {
        List<Token> tokens = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return tokens;
        }
        int position = 0;
        while (position < text.length()) {
            EmojiRepresentation emoji = EmojiParser.getNextEmojiRepresentation(text, position);
            int emojiStart = emoji == null ? -1 : text.indexOf(emoji.toString(), position);
            if (emojiStart < 0) {
                tokens.add(new Token(text.substring(position), false));
                break;
            }
            if (emojiStart > position) {
                tokens.add(new Token(text.substring(position, emojiStart), false));
            }
            tokens.add(new Token(emoji.toString(), true));
            position = emojiStart + emoji.getChars().length;
        }
        return tokens;
    }
}
