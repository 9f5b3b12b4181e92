package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Checks the scheduled send time in milliseconds: 0 means the letter is not scheduled and passes;
 * any other time must still lie in the future.
 */
public class SendDateValidator extends UserDataValidator<Long> {

    public SendDateValidator(Context context) {
    }

    @Override
    public Result getValidationResult(Long sendTime) {
        if (sendTime != 0L && sendTime <= System.currentTimeMillis()) {
            return new ResStrResult(R.string.new_mail_send_date_passed_error);
        }
        return new OkResult();
    }
}
