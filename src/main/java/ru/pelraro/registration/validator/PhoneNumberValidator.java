package ru.pelraro.registration.validator;

import android.text.TextUtils;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ResourceProvider;

/**
 * Класс отвечает за валидацию телефонного номера.
 */
public class PhoneNumberValidator extends BaseStringValidator {
    private static final Log LOG = Log.getLog(PhoneNumberValidator.class.getSimpleName());
    /**
     * Lists what is not allowed: anything other than digits, '-', '+' and space.
     */
    private static final String PHONE_PATTERN = "[^0-9\\-+ ]+";

    public PhoneNumberValidator(ResourceProvider resourceProvider) {
        super(resourceProvider);
    }

    @Override
    public Result getValidationResult(String phone) {
        if (TextUtils.isEmpty(phone)) {
            //phone can't be empty
            return new ResStrResult(R.string.reg_err_phone_exist);
        }

        // if the phone number contains invalid symbols, like other digital systems, latin and cyrillic symbols, etc.
        final List<String> wrongCharacters = getInvalidChars(PHONE_PATTERN, phone);
        // An empty list means the number passes; otherwise the found characters go into the error
        // message.
        if (wrongCharacters.isEmpty()) {
            return new OkResult();
        }
        return new InvalidCharsResult(R.string.reg_err_phone_characters, wrongCharacters);
    }
}
