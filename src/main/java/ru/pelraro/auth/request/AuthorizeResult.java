package ru.pelraro.auth.request;

/**
 * What a successful sign-in or registration gives: OAuth tokens, or a session cookie.
 */
public abstract class AuthorizeResult {

    public interface Visitor {
        void visit(AuthorizeRequestCommand.OAuthTokensResult result);

        void visit(AuthorizeRequestCommand.MpopCookieResult result);
    }

    public abstract void accept(Visitor visitor);
}
