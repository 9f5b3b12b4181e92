/*
 * Login screen for Microsoft-domain addresses. Only a valid address whose domain is in the
 * microsoft_domains resource passes the check. A valid address on any other domain is sent to a
 * generic other-domain login screen. The password field is hidden, and authentication is always
 * sent as OUTLOOK_OAUTH. OUTLOOK, HOTMAIL and LIVE service resources are swapped for their direct
 * variants.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.View;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.util.DomainUtils;

public class MicrosoftLoginScreenFragment extends MailLoginScreenFragment {

    @Override
    protected int getInvalidLoginTextId() {
        return getServiceResources().getInvalidLoginTextId();
    }

    @Override
    protected boolean checkCredentials() {
        String login = getLogin();
        return isValidMailAddress(login) && isMicrosoftDomain(login);
    }

    /**
     * An invalid address gets the inherited failure message; a valid non-Microsoft address leaves
     * this screen instead.
     */
    @Override
    protected void showLoginFailed() {
        if (isValidMailAddress(getLogin())) {
            switchToOtherDomainLogin();
        } else {
            super.showLoginFailed();
        }
    }

    /**
     * Ignores the given type and always sends OUTLOOK_OAUTH, carrying the caller's params under
     * "extra_bundle" in an AUTHENTICATE message.
     */
    @Override
    protected void authenticateWithBundle(String login, String password, Authenticator.Type type, Bundle params) {
        Bundle tmp = new Bundle();
        tmp.putString("authAccount", login);
        tmp.putString("password", password);
        tmp.putString("mailru_accountType", Authenticator.Type.OUTLOOK_OAUTH.toString());
        tmp.putBundle("extra_bundle", params);
        getMessageCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, tmp));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPasswordContainer().setVisibility(View.GONE);
    }

    /**
     * Pops this screen and shows a MailLoginScreenFragment in other-domain mode, carrying the
     * account package and add_account_login forward. The cast assumes the host is a LoginActivity.
     */
    private void switchToOtherDomainLogin() {
        getFragmentManager().popBackStack();
        LoginActivity loginActivity = (LoginActivity) getActivity();
        MailLoginScreenFragment fragment = new MailLoginScreenFragment();
        Bundle args = new Bundle();
        args.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
        args.putString("mailru_accountType", getAccountPackage());
        args.putString("add_account_login", addAccountLogin);
        fragment.setArguments(args);
        loginActivity.showFragment(fragment, false);
    }

    private boolean isMicrosoftDomain(String login) {
        String domain = DomainUtils.extractDomain(login);
        return Arrays.asList(getResources().getStringArray(R.array.microsoft_domains)).contains("@" + domain);
    }

    private boolean isValidMailAddress(String login) {
        return Authenticator.MailAddressValidator.isValid(login);
    }

    @Override
    protected EmailServiceResources.MailServiceResources resolveServiceResources(String login) {
        EmailServiceResources.MailServiceResources serviceResources = super.resolveServiceResources(login);
        switch (serviceResources) {
            case OUTLOOK:
                return  EmailServiceResources.MailServiceResources.OUTLOOK_DIRECT;
            case HOTMAIL:
                return EmailServiceResources.MailServiceResources.HOTMAIL_DIRECT;
            case LIVE:
                return EmailServiceResources.MailServiceResources.LIVE_DIRECT;
            default:
                return serviceResources;
        }
    }
}
