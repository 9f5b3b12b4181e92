package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Fails when the letter has no recipient at all: To, Cc and Bcc are all empty.
 */
public class RecipientsValidator extends UserDataValidator<EmailAddresses> {

    @Override
    public Result getValidationResult(EmailAddresses emailAddresses) {
        if (emailAddresses.getTo().isEmpty() && emailAddresses.getCc().isEmpty()
                && emailAddresses.getBcc().isEmpty()) {
            return new ResStrResult(R.string.new_mail_no_recipients_error);
        }
        return new OkResult();
    }
}
