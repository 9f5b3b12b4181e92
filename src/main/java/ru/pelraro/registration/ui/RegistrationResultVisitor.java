/*
 * Turns a successful authorize result into the receiver's registration callback. OAuth tokens and
 * a session cookie each call onAccountRegistered with a RegistrationResultImpl built from that
 * result, so the receiver never checks which kind the server sent.
 */
package ru.pelraro.registration.ui;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;

/**
 * Hands the credentials of a finished registration to the receiver, whichever kind the server
 * returned.
 */
public class RegistrationResultVisitor implements AuthorizeResult.Visitor {

    private final SignupConfirmDelegate.ConfirmResultReceiver receiver;

    public RegistrationResultVisitor(SignupConfirmDelegate.ConfirmResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void visit(AuthorizeRequestCommand.OAuthTokensResult result) {
        receiver.onAccountRegistered(new RegistrationResultImpl(result));
    }

    @Override
    public void visit(AuthorizeRequestCommand.MpopCookieResult result) {
        receiver.onAccountRegistered(new RegistrationResultImpl(result));
    }
}
