/*
 * Stores each pair of link and letter tokens from TokenParser as one auth token on a fixed
 * account, with a separate auth token type for bounce, move and sent tokens.
 * MailAccountConstants.combineTokens joins the pair, and the wrapper's setAuthToken writes it.
 */
package ru.pelraro.auth;

import android.accounts.Account;

public class DefaultTokenPairListener implements TokenParser.TokenPairListener {

    private final AccountManagerWrapper accountManagerWrapper;
    private final Account account;

    public DefaultTokenPairListener(AccountManagerWrapper accountManagerWrapper, Account account) {
        this.accountManagerWrapper = accountManagerWrapper;
        this.account = account;
    }

    @Override
    public void onBounceTokens(String linkToken, String letterToken) {
        setSecurityToken(linkToken, letterToken, "ru.pelraro.security.bounce");
    }

    @Override
    public void onMoveTokens(String linkToken, String letterToken) {
        setSecurityToken(linkToken, letterToken, "ru.pelraro.security.move");
    }

    @Override
    public void onSentTokens(String linkToken, String letterToken) {
        setSecurityToken(linkToken, letterToken, "ru.pelraro.security.sent");
    }

    /**
     * The third argument is the auth token type key, not a token value.
     */
    private void setSecurityToken(String linkToken, String letterToken, String token) {
        accountManagerWrapper.setAuthToken(account, token, MailAccountConstants.combineTokens(linkToken, letterToken));
    }
}
