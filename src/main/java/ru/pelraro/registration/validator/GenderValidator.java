/*
 * Accepts only the male or female gender view ids, and any other value gets the choose-gender
 * error.
 */
package ru.pelraro.registration.validator;

import ru.pelraro.Authenticator.R;

public class GenderValidator extends UserDataValidator<Integer> {

    @Override
    public Result getValidationResult(Integer gender) {
        if (gender != R.id.gender_male && gender != R.id.gender_female) {
            return new ResStrResult(R.string.reg_err_choose_gender);
        }
        return new OkResult();
    }
}
