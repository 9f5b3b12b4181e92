/*
 * Checks a registration password and returns one Result: an error naming a string resource, a list
 * of disallowed characters, or OkResult. getValidationResult runs its checks in a fixed order and
 * stops at the first failure, so each input gets a single message. The length checks come first,
 * which gives isSimplePassword the minimum length it needs. The login it compares against is
 * whatever setLogin stored last.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

/**
 * Класс отвечает за валидацию пароля.
 */
public class PasswordValidator extends BaseStringValidator {
    private static final Log LOG = Log.getLog(PasswordValidator.class.getSimpleName());

    // предельно допустимая длина пароля
    private static final int MAX_PASSWORD_LENGTH = 40;
    // минимальная длина пароля
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Matched with equals, so the comparison is exact and case-sensitive: "Qwerty" or "password1"
     * is not caught by this list.
     */
    private static final String[] BAD_PASSWORDS = {"qwerty", "1q2w3e", "1q2w3e4r",
                                        "q1w2e3", "q1w2e3r4", "123qwe", "qazwsx", "qazwsxedc",
                                        "qweasd", "qweasdzxc", "asdfgh", "asdfghjkl", "zxcvbn",
                                        "gfhjkm", "qwerty123", "password" };

    /**
     * Null until setLogin is called. value.equals(null) is false, so the same-as-login check is
     * skipped until then.
     */
    private String login;

    public PasswordValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    /**
     * Counts how many characters of str equal c. An empty str gives 0.
     */
    public int getNumCh(String str, char c) {
        int len = str.length();
        int i = 0;
        int count = 0;
        for (; i < len; i++) {
            if (str.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns false when the password fits one of three repetitive patterns built from its first
     * three characters, and true otherwise. It needs at least 4 characters or the charAt and
     * substring calls throw; getValidationResult only calls it after enforcing 6 or more.
     */
    public boolean isSimplePassword(String password) {

        // Проверка на симметричные пароли
        char[] chars = new char[]{password.charAt(0), password.charAt(1), password.charAt(2)};
        // First pattern: indices 3 up to the second-to-last are all one of the first three
        // characters. For "abcaaaz" mainStr is "aaa", which holds three 'a' in three characters,
        // so the method returns false.
        String mainStr = password.substring(3, password.length() - 1);
        int mainLength = mainStr.length();
        for (int i = 0; i < 3; i++)
            if (getNumCh(mainStr, chars[i]) == mainLength)//case  aaaaa,bbbbb,abbbba
                return false;
        // Second pattern: indices 4 to the end. "abczaaa" passes the first check ("zaa" has two
        // 'a') but gives "aaa" here and is rejected.
        String mainStr1 = password.substring(4, password.length());
        int mainLength1 = mainStr1.length();
        for (int i = 0; i < 3; i++)
            if (getNumCh(mainStr1, chars[i]) == mainLength1)//case ababbababa
                return false;

        // Проверка на хрень-хрень-хрень-1234-хрень-хрень-хрень
        boolean allowed = false;
        // Third pattern: every character from index 3 on is one of the first three. "abcabca"
        // returns false at its last character, while "abcabcd" breaks at 'd' and reaches return
        // true.
        String str = password.substring(3, password.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            allowed = false;
                for (int j = 0; j < 3; j++)
                   if (chars[j] == ch) allowed = true;
            if (!allowed) break;
            else if (i == str.length() - 1) return false;
        }
        return true;
    }

    public void setLogin(String email) {
        login = email;
    }

    @Override
    public Result getValidationResult(String value) {

        if (TextUtils.isEmpty(value)) {
            //password can't be empty
            return new ResStrResult(R.string.reg_err_email_email_exist);
        }

        if (value.length() < MIN_PASSWORD_LENGTH) {
            return new ResStrResult(R.string.reg_err_password_small);
        }

        if (value.length() > MAX_PASSWORD_LENGTH) {
            return new ResStrResult(R.string.reg_err_password_long);
        }

        if (value.equals(login)) {
            //password is like username
            return new ResStrResult(R.string.reg_err_password_like_username);
        }

        Matcher matcher;
        // наий набор цифр
        String regex = "[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return new ResStrResult(R.string.reg_err_password_only_digit);
        }

        // numbers with dots
        String phone_regex = "[0-9\\.]+";
        Pattern phonePattern = Pattern.compile(phone_regex);
        Matcher phoneMatcher = phonePattern.matcher(value);
        if (phoneMatcher.matches()) {
            return new ResStrResult(R.string.reg_err_password_similar);
        }

        // наий набор одинаковых букв, парные цифры, хрень-хрень-хрень-1234-хрень-хрень-хрень
        if (!isSimplePassword(value)) {
            return new ResStrResult(R.string.reg_err_password_similar);
        }

        // набор самых популярных запаролей
        for (String word : BAD_PASSWORDS) {
            if (value.equals(word)) {
                return new ResStrResult(R.string.reg_err_password_similar);
            }
        }

        // symbols
        List<String> invalidChars = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // хак - если это пробел - сохраняем вместо него в список специальную строку.
            // Очевидно, что она не пройдет регулярку
            String invalidChar = c == ' ' ? getSpaceLabel() : String.valueOf(c);
            // Only ASCII '!' through '~' pass, so spaces and non-ASCII letters are collected. The
            // contains check keeps each offending character once, so "a b c" reports the space
            // label a single time.
            if (!(c >= '!' && c <= '~') && !invalidChars.contains(invalidChar)) {
                invalidChars.add(invalidChar);
            }
        }
        if (invalidChars.size() > 0) {
            return new InvalidCharsResult(R.string.reg_err_password_should_not_contain_charset, invalidChars);
        }
        return new OkResult();
    }
}
