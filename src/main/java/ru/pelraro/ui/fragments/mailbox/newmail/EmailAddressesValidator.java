/*
 * Checks the To, Cc and Bcc tokens of EmailAddresses and picks at most one error message. Each
 * field is reduced to its invalid tokens, and a field with none counts as empty. Errors in two or
 * three fields give one combined message, and errors in one field give that field's single or
 * multiple message by count. No errors pass.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.rfc822.Rfc822Token;

public class EmailAddressesValidator extends UserDataValidator<EmailAddresses> {

    /**
     * Counts how many of the given lists have no elements.
     */
    private int countEmptyLists(List... emails) {
        int count = 0;
        for (List emailsList : emails) {
            if (emailsList.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps, in their original order, the tokens whose address Authenticator.isValidEmail rejects.
     */
    public static List<Rfc822Token> getErrorTokens(List<Rfc822Token> rfc822Tokens) {
        List<Rfc822Token> result = new ArrayList<>();
        for (Rfc822Token token : rfc822Tokens) {
            if (!Authenticator.isValidEmail(token.getAddress())) {
                result.add(token);
            }
        }
        return result;
    }

    @Override
    public Result getValidationResult(EmailAddresses emailAddresses) {

        List<Rfc822Token> toTokens = getErrorTokens(emailAddresses.getTo());
        List<Rfc822Token> ccTokens = getErrorTokens(emailAddresses.getCc());
        List<Rfc822Token> bccTokens = getErrorTokens(emailAddresses.getBcc());

        int emptyCount = countEmptyLists(toTokens, ccTokens, bccTokens);

        // Zero or one clean field means two or three fields hold bad addresses.
        if (emptyCount == 0 || emptyCount == 1) {
            return new ResStrResult(R.string.new_mail_field_many_error_multiple);
        }
        // Exactly one field holds bad addresses; for two bad To tokens, errorsCount is 2 and the
        // To multiple message is chosen.
        if (emptyCount == 2) {
            int errorsCount;
            int errorSingleId;
            int errorMultipleId;
            if (!toTokens.isEmpty()) {
                errorsCount = toTokens.size();
                errorSingleId = R.string.new_mail_field_to_error_single;
                errorMultipleId = R.string.new_mail_field_to_error_multiple;
            } else if (!ccTokens.isEmpty()) {
                errorsCount = ccTokens.size();
                errorSingleId = R.string.new_mail_field_cc_error_single;
                errorMultipleId = R.string.new_mail_field_cc_error_multiple;
            } else if (!bccTokens.isEmpty()) {
                errorsCount = bccTokens.size();
                errorSingleId = R.string.new_mail_field_bcc_error_single;
                errorMultipleId = R.string.new_mail_field_bcc_error_multiple;
            } else {
                return new OkResult();
            }
            return new ResStrResult(errorsCount == 1 ? errorSingleId : errorMultipleId);
        }
        // All three fields are clean.
        return new OkResult();
    }
}
