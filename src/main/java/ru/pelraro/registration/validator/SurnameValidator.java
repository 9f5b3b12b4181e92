/*
 * Specializes NameValidator for last names by overriding three hooks that return last-name string
 * resources for the too-long, too-short and bad-charset errors. All of the checking itself is
 * inherited.
 */
package ru.pelraro.registration.validator;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

/**
 * Класс отвечает за валидацию фамилии.
 */
public class SurnameValidator extends NameValidator {
    private static final Log LOG = Log.getLog(SurnameValidator.class.getSimpleName());

    @Override
    protected int getLongNameRes() {
        return R.string.reg_err_last_name_long;
    }

    @Override
    protected int getSmallNameRes() {
        return R.string.reg_err_last_name_small;
    }

    @Override
    protected int getWrongCharsetRes() {
        return R.string.reg_err_last_name_exist_charset;
    }

    /**
     * Passes the provider straight to NameValidator.
     */
    public SurnameValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }
}
