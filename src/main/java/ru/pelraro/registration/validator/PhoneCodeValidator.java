/*
 * Validates a confirmation code. Empty or null input gets the too-short error, a value made only
 * of ASCII digits 0-9 passes, and anything else gets the invalid-code error.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

/**
 * Класс отвечает за валидацию кода.
 */
public class PhoneCodeValidator extends BaseStringValidator {
    private static final Log LOG = Log.getLog(PhoneCodeValidator.class.getSimpleName());
    private static final String PATTERN = "[0-9]+";

    public PhoneCodeValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public Result getValidationResult(String value) {
        if (TextUtils.isEmpty(value)) {
            return new ResStrResult(R.string.reg_err_code_small);
        }
        // matches() requires the whole string to fit, so "12a4" fails. No length limit applies, so
        // a single digit or "0042" passes.
        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return new OkResult();
        }
        return new ResStrResult(R.string.reg_err_code);
    }
}
