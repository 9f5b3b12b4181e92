/*
 * Base for string validators that report forbidden characters. getInvalidChars splits the text
 * with TokenParser, runs the regex over each token and collects the distinct matches in first-seen
 * order. A match that is exactly one space is shown as the localized space label.
 * InvalidCharsResult then appends that list to its error message.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.Token;
import ru.pelraro.registration.utils.TokenParser;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

public abstract class BaseStringValidator extends UserDataValidator<String> {

    private static final String space = " ";

    protected BaseStringValidator(ResourceProvider resourceProvider) {
        // Read once at construction from the space string resource.
        mSpaceLabel = resourceProvider.getString(R.string.space);
    }

    protected final String mSpaceLabel;

    protected List<String> getInvalidChars(String pattern, String appName) {
        List<Token> tokens = TokenParser.parse(appName);
        List<String> invalidChars = new ArrayList<>();
        Pattern compiledPattern = Pattern.compile(pattern);
        for (Token token : tokens) {
            Matcher matcher = compiledPattern.matcher(token.get());
            // With a pattern ending in +, each match is a whole run: inside one token, "[^a-z]+"
            // on "a!!b" yields the single entry "!!". A run of two spaces is not equal to " ", so
            // it keeps its raw form.
            while (matcher.find()) {
                String invalidChar = matcher.group(0);

                if (invalidChar.equals(space)) {
                    invalidChar = getSpaceLabel();
                }

                // Duplicates are dropped by a linear contains check, which keeps each entry's
                // first position.
                if (!invalidChars.contains(invalidChar)) {
                    invalidChars.add(invalidChar);
                }
            }
        }
        return invalidChars;
    }

    public static class InvalidCharsResult extends UserDataValidator.ResStrResult {

        private final Log LOG = Log.getLog("InvalidCharsResult");

        List<String> charsList;

        InvalidCharsResult(int errResId, List<String> charsList) {
            super(errResId);
            // An empty list is rejected, so every message names at least one char; a null list
            // throws from isEmpty.
            if (charsList.isEmpty()) {
                throw new IllegalArgumentException("charsList must be not empty");
            }
            this.charsList = charsList;
        }

        public List<String> getCharsList() {
            return charsList;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            // A single item is appended after one space. Longer lists are joined with commas plus
            // the localized "and" before the last item, so ["<", ">", ":"] gives error + " <, >
            // and :".
            if (charsList.size() == 1) {
                String error = super.getErrorMessage(resourceProvider);
                String aStrRes = charsList.get(0);
                return error + " " + aStrRes;
            } else {
                String error = super.getErrorMessage(resourceProvider);
                String separator = ", ";
                String subStrRes = TextUtils.join(separator, charsList.subList(0, charsList.size() - 1));
                String andRes = resourceProvider.getString(R.string.and);
                String lastStrRes = charsList.get(charsList.size() - 1);
                return error + " " + subStrRes + " " + andRes + " " + lastStrRes;
            }
        }
    }

    public String getSpaceLabel() {
        return mSpaceLabel;
    }
}
