/*
 * Validates captcha input. Empty or null text gets the too-short message, any run of chars outside
 * ASCII letters and digits is listed in an InvalidCharsResult, and anything else is OK.
 */
package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

public class CaptchaValidator extends BaseStringValidator {

    private static final Log LOG = Log.getLog("CaptchaValidator");
    private static final String PATTERN = "[^a-zA-Z0-9]+";

    public CaptchaValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public Result getValidationResult(String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            return new ResStrResult(R.string.reg_err_captcha_small);
        }
        // Adjacent bad chars come back as one entry, because PATTERN ends in +.
        final List<String> invalidChars = getInvalidChars(PATTERN, captcha);
        if (!invalidChars.isEmpty()) {
            return new InvalidCharsResult(R.string.reg_err_captcha_should_not_contain, invalidChars);
        }
        return new OkResult();
    }

}
