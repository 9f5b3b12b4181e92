/*
 * Validates a name. Null or blank input gives the too-short message, more than 40 chars gives the
 * too-long one, and control chars or any of " < > & : give an InvalidCharsResult; anything else is
 * OK. The message ids come from protected getters, so a subclass can reuse the checks with other
 * texts.
 */
package ru.pelraro.registration.validator;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

public class NameValidator extends BaseStringValidator {

    protected static final String PATTERN_INVALID_CHARSET = "[\\x00-\\x1F\\x22\\x3C\\x3E\\x26\\x3A]";

    private static final int MAX_NAME_LENGTH = 40;
    private static final Log LOG = Log.getLog("NameValidator");

    public NameValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    protected int getLongNameRes() {
        return R.string.reg_err_first_name_long;
    }

    protected int getSmallNameRes() {
        return R.string.reg_err_first_name_small;
    }

    protected int getWrongCharsetRes() {
        return R.string.reg_err_first_name_exist_charset;
    }

    @Override
    public Result getValidationResult(String name) {
        if (name == null || name.trim().length() == 0) {
            return new ResStrResult(getSmallNameRes());
        } else if (name.length() > MAX_NAME_LENGTH) {
            return new ResStrResult(getLongNameRes());
        } else {
            // Each forbidden char is matched singly and reported once, however often it occurs.
            final List<String> invalidChars = getInvalidChars(PATTERN_INVALID_CHARSET, name);
            if (!invalidChars.isEmpty()) {
                return new InvalidCharsResult(getWrongCharsetRes(), invalidChars);
            } else {
                return new OkResult();
            }
        }
    }
}
