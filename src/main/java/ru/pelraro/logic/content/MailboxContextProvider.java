/*
 * Hands out mailbox contexts: the current one, one per login, a default one, or a Result that
 * carries an AccessError instead.
 */
package ru.pelraro.logic.content;

import ru.pelraro.kit.result.tools.Result;

public interface MailboxContextProvider {

    MailboxContext getMailboxContext();

    MailboxContext getMailboxContextByLogin(String login);

    MailboxContext getDefaultMailboxContext();

    Result<MailboxContext, AccessError> getMailboxResult(String login);
}
