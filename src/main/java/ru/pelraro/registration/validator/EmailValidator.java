/*
 * Validates an email string with a fixed chain of checks and returns the result of the first one
 * that fails. Each check is built fresh for the input by its factory. The LinkedHashSet keeps the
 * factories in insertion order, so earlier checks shield later ones; for example, the empty check
 * runs before the border checks call charAt. The chain ends with Default, which always reports a
 * failure whose result is OkResult, so reaching it means every real check passed.
 */
package ru.pelraro.registration.validator;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.streams.StringUtils;

public class EmailValidator extends BaseStringValidator {

    private static final Log LOG = Log.getLog("EmailValidator");

    private static final String EMAIL_PATTERN = "[^a-zA-Z0-9\\+\\.\\_\\-]+";
    private static final int MAX_EMAIL_LENGTH = 31;
    private static final char RUSSIAN_FIRST_UPPER_CASE_CHAR = 'А';
    private static final char RUSSIAN_LAST_UPPER_CASE_CHAR = 'Я';
    private static final char RUSSIAN_FIRST_LOWER_CASE_CHAR = 'а';
    private static final char RUSSIAN_LAST_LOWER_CASE_CHAR = 'я';
    /**
     * Insertion order is the check order; each factory is a distinct object, so none collapse as
     * duplicates.
     */
    private final Set<ValidatorFactory> mValidators;
    private final int MIN_EMAIL_LENGTH;

    public EmailValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
        // The minimum length comes from resourceProvider for R.integer.email_min_length, while the
        // maximum is the fixed 31.
        MIN_EMAIL_LENGTH = resourceProvider.getResourceId(R.integer.email_min_length);
        mValidators = new LinkedHashSet<>();
        // Checks run in this order: empty, too short, too long, Russian letters, bad first char,
        // bad last char, forbidden chars, then Default.
        mValidators.add(new EmptyTextFactory());
        mValidators.add(new MinEmailLetterCountFactory(MIN_EMAIL_LENGTH));
        mValidators.add(new MaxEmailLetterCountFactory(MAX_EMAIL_LENGTH));
        mValidators.add(new RussianLetterFactory());
        mValidators.add(new IncorrectFirstLetterFactory());
        mValidators.add(new IncorrectLastLetterFactory());
        mValidators.add(new InvalidCharsFactory(this));
        // Must stay last, since it ends the loop with OkResult.
        mValidators.add(new DefFactory());
    }

    /**
     * Builds one check bound to the given string for a single validation call.
     */
    private interface ValidatorFactory {
        ResultValidator create(String mEmail);
    }

    /**
     * One check over the source string: isInvalid decides whether the chain stops here, and
     * collect builds the result that is then returned.
     */
    private abstract static class ResultValidator {

        abstract Result collect();

        abstract boolean isInvalid();

        private final String mSrc;

        protected ResultValidator(String src) {
            mSrc = src;
        }

        protected String getSrc() {
            return mSrc;
        }
    }

    @Override
    public Result getValidationResult(String email) {
        // The first check whose isInvalid is true wins. For example, a 40-char string that passes
        // the minimum stops at the maximum check, because 40 > 31, and never reaches the char
        // checks.
        for (ValidatorFactory factory : mValidators) {
            final ResultValidator validator = factory.create(email);
            if (validator.isInvalid()) {
                return validator.collect();
            }
        }
        // Reached only if Default is missing from the chain.
        throw new IllegalStateException("DefaultCollector must be added! Collectors = " + Arrays.asList(mValidators.toArray()));
    }

    private static class Default extends ResultValidator {

        protected Default(String src) {
            super(src);
        }

        @Override
        public Result collect() {
            return new OkResult();
        }

        @Override
        public boolean isInvalid() {
            // Always true, so the chain ends here with OkResult.
            return true;
        }
    }

    private static class InvalidChars extends ResultValidator {

        private final List<String> mChars;

        @Override
        public Result collect() {
            return new InvalidCharsResult(R.string.reg_err_email_should_not_contain, mChars);
        }

        @Override
        public boolean isInvalid() {
            // Fails when any char other than ASCII letters, digits, +, ., _ and - occurs, so an
            // '@' would be listed too.
            return mChars.size() > 0;
        }

        private InvalidChars(String src, BaseStringValidator validator) {
            super(src);
            // Uses the outer validator's getInvalidChars, so results get its space label and
            // TokenParser splitting.
            mChars = validator.getInvalidChars(EMAIL_PATTERN, src);
        }

    }

    private static class IncorrectLastLetter extends IncorrectBorderLetters {

        protected IncorrectLastLetter(String src) {
            super(src);
        }

        @Override
        protected char getChar(String src) {
            // Safe only because the empty check runs earlier in the chain.
            return src.charAt(src.length() - 1);
        }

        @Override
        protected int getResId() {
            return R.string.reg_err_email_last_char;
        }
    }

    private static class IncorrectFirstLetter extends IncorrectBorderLetters {

        protected IncorrectFirstLetter(String src) {
            super(src);
        }

        @Override
        protected char getChar(String src) {
            return src.charAt(0);
        }

        @Override
        protected int getResId() {
            return R.string.reg_err_email_first_char;
        }
    }

    private static abstract class IncorrectBorderLetters extends ResultValidator {

        protected IncorrectBorderLetters(String src) {
            super(src);
        }

        @Override
        public Result collect() {
            return new ResStrResult(getResId());
        }

        @Override
        public boolean isInvalid() {
            final char first = getChar(getSrc());
            // Only ASCII letters and digits are allowed at the border: ".ivan" fails the
            // first-char check, and "ivan_" fails the last-char check.
            return !isDigit(first) && !isLetter(first);
        }

        protected abstract char getChar(String src);
        protected abstract int getResId();

        private boolean isDigit(char ch) {
            return '0' <= ch && ch <= '9';
        }
        protected boolean isLetter(char ch) {
            return 'a' <= ch && ch <= 'z' || 'A' <= ch && ch <= 'Z';
        }
    }

    private static class RussianLetter extends ResultValidator {

        protected RussianLetter(String src) {
            super(src);
        }

        private boolean hasRussianLetter(String src) {
            for (char item : src.toCharArray()) {
                if (isRussian(item)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isRussian(Character item) {
            // The ranges 'а'..'я' and 'А'..'Я' exclude ё and Ё, which lie outside them in Unicode;
            // such chars are left to the forbidden-char check.
            return (RUSSIAN_FIRST_LOWER_CASE_CHAR <= item && item <= RUSSIAN_LAST_LOWER_CASE_CHAR) || (RUSSIAN_FIRST_UPPER_CASE_CHAR <= item && item <= RUSSIAN_LAST_UPPER_CASE_CHAR);
        }

        @Override
        public Result collect() {
            return new ResStrResult(R.string.mapp_russian_letters_alert);
        }

        @Override
        public boolean isInvalid() {
            return hasRussianLetter(getSrc());
        }
    }

    private static class MaxEmailLetterCount extends MaxMinLength {

        protected MaxEmailLetterCount(String src, int mEmailLength) {
            super(src, mEmailLength);
        }

        @Override
        public Result collect() {
            return new ResStrResult(R.string.reg_err_email_long);
        }

        @Override
        public boolean isInvalid() {
            // Length is counted in UTF-16 chars: 31 passes and 32 fails.
            return getSrc().length() > getAccountLength();
        }
    }

    private static class MinEmailLetterCount extends MaxMinLength {

        protected MinEmailLetterCount(String src, int mEmailLength) {
            super(src, mEmailLength);
        }

        @Override
        public Result collect() {
            return new ResStrResult(R.string.invalid_email_too_short);
        }

        @Override
        public boolean isInvalid() {
            // Only a length strictly below the minimum fails; a length equal to it passes.
            return getSrc().length() < getAccountLength();
        }
    }

    private static abstract class MaxMinLength extends ResultValidator {

        private final int mAccountLength;

        protected MaxMinLength(String src, int mAccountLength) {
            super(src);
            this.mAccountLength = mAccountLength;
        }

        public int getAccountLength() {
            return mAccountLength;
        }
    }

    /**
     * First in the chain, so every later check can index the string.
     */
    private static class EmptyText extends ResultValidator {

        protected EmptyText(String src) {
            super(src);
        }

        @Override
        public Result collect() {
            return new ResStrResult(R.string.reg_err_email_write);
        }

        @Override
        public boolean isInvalid() {
            return StringUtils.isEmpty(getSrc());
        }
    }

    private static class EmptyTextFactory implements ValidatorFactory {
        @Override
        public ResultValidator create(String src) {
            return new EmptyText(src);
        }
    }

    /**
     * Each factory that holds a limit captures it once and passes it to every check it creates.
     */
    private static class MinEmailLetterCountFactory implements ValidatorFactory {

        private final int minEmailLength;

        @Override
        public ResultValidator create(String src) {
            return new MinEmailLetterCount(src, minEmailLength);
        }

        private MinEmailLetterCountFactory(int minEmailLength) {
            this.minEmailLength = minEmailLength;
        }
    }

    private static class MaxEmailLetterCountFactory implements ValidatorFactory {

        private final int mEmailLength;

        @Override
        public ResultValidator create(String src) {
            return new MaxEmailLetterCount(src, mEmailLength);
        }

        private MaxEmailLetterCountFactory(int emailLength) {
            mEmailLength = emailLength;
        }
    }

    private static class RussianLetterFactory implements ValidatorFactory {
        @Override
        public ResultValidator create(String src) {
            return new RussianLetter(src);
        }
    }

    private static class IncorrectFirstLetterFactory implements ValidatorFactory {
        @Override
        public ResultValidator create(String src) {
            return new IncorrectFirstLetter(src);
        }
    }

    private static class IncorrectLastLetterFactory implements ValidatorFactory {
        @Override
        public ResultValidator create(String src) {
            return new IncorrectLastLetter(src);
        }
    }

    /**
     * Holds the outer validator so each InvalidChars check can reach getInvalidChars and its space
     * label.
     */
    private static class InvalidCharsFactory implements ValidatorFactory {
        private final BaseStringValidator mValidator;

        @Override
        public ResultValidator create(String src) {
            return new InvalidChars(src, mValidator);
        }

        private InvalidCharsFactory(BaseStringValidator validator) {
            mValidator = validator;
        }
    }

    private static class DefFactory implements ValidatorFactory {
        @Override
        public ResultValidator create(String src) {
            return new Default(src);
        }
    }
}
