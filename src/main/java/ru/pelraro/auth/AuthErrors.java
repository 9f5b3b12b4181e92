/*
 * Turns a numeric status code from the auth flow into a localized message. For codes 601, 603 and
 * 606, the text depends on the social bind type currently held in SocialLoginInfoHolder. ESIA gets
 * its own variant, and every other value, including null, gets the VK variant. Codes 712, 805 and
 * 812 insert the login into their message. Code 706 picks its resource from the mail service the
 * login belongs to. Any code not listed falls back to the text used for 709.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.util.log.Log;

public class AuthErrors {
    private static final Log log = Log.getLog("AuthErrors");

    /**
     * The login is only used by 706, 712, 805 and 812; for every other code it is ignored.
     */
    public static String getErrorMessage(Context context, String login, int statusCode) {

        String errorMsg;
        // This is read from shared static state rather than passed in, so the wording for 601, 603
        // and 606 follows whatever bind type was last stored.
        CredentialsExchanger.SocialBindType socialBindType = SocialLoginInfoHolder.getBindType();
        switch (statusCode) {
            case 605:
                errorMsg = context.getString(R.string.error_code_605);
                break;
            case 606:
                // For example, 606 with bind type ESIA gives error_code_606_esia; with null or any
                // other type it gives error_code_606_vk.
                errorMsg = socialBindType == CredentialsExchanger.SocialBindType.ESIA
                        ? context.getString(R.string.error_code_606_esia)
                        : context.getString(R.string.error_code_606_vk);
                break;
            case 601:
                errorMsg = socialBindType == CredentialsExchanger.SocialBindType.ESIA
                        ? context.getString(R.string.error_code_601_esia)
                        : context.getString(R.string.error_code_601_vk);
                break;
            case 603:
                errorMsg = socialBindType == CredentialsExchanger.SocialBindType.ESIA
                        ? context.getString(R.string.error_code_603_esia)
                        : context.getString(R.string.error_code_603_vk);
                break;
            case 608:
                errorMsg = context.getString(R.string.error_code_608);
                break;
            case 612:
                errorMsg = context.getString(R.string.error_code_612);
                break;
            case 607:
                errorMsg = context.getString(R.string.error_code_607);
                break;
            case 718:
                errorMsg = context.getString(R.string.error_code_718);
                break;
            case 25:
                errorMsg = context.getString(R.string.error_code_empty_mail_account);
                break;
            case 400:
                errorMsg = context.getString(R.string.error_code_400);
                break;
            case 428:
                errorMsg = context.getString(R.string.error_code_428);
                break;
            case 429:
                errorMsg = context.getString(R.string.error_code_429);
                break;
            case 500:
                errorMsg = context.getString(R.string.error_code_500);
                break;
            case 503:
                errorMsg = context.getString(R.string.error_code_503);
                break;

            case 449:
                errorMsg = context.getString(R.string.error_code_449);
                break;
            case 403:
                errorMsg = context.getString(R.string.error_code_403);
                break;
            case 705:
                errorMsg = context.getString(R.string.error_code_705);
                break;
            case 706:
                // Both the string resource and its single format argument come from the login. The
                // resource is the one for the service that fromAccount resolves for that address.
                errorMsg = context.getString(EmailServiceResources.MailServiceResources.fromAccount(login).getServerLoginErrorTextId(), login);
                break;
            case 708:
                errorMsg = context.getString(R.string.error_code_708);
                break;
            case 707:
                errorMsg = context.getString(R.string.error_code_707);
                break;
            case 709:
                errorMsg = context.getString(R.string.error_code_709);
                break;

            case 812:
                // The login is passed as a format argument, so error_code_812 must hold a
                // placeholder for it. The same applies to 805 and 712.
                errorMsg = context.getString(R.string.error_code_812, login);
                break;

            case 803:
                errorMsg = context.getString(R.string.error_code_803);
                break;
            case 804:
                errorMsg = context.getString(R.string.error_code_804);
                break;
            case 805:
                errorMsg = context.getString(R.string.error_code_805, login);
                break;

            case 712:
                errorMsg = context.getString(R.string.error_code_712, login);
                break;

            case 713:
                errorMsg = context.getString(R.string.error_code_713);
                break;
            case 404:
                errorMsg = context.getString(R.string.error_code_404);
                break;

            // Any unlisted code, such as 200 or 0, gets the same message as 709.
            default:
                errorMsg = context.getString(R.string.error_code_709);
        }

        return errorMsg;
    }
}
