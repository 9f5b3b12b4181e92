/*
 * Answers "/profile/domain" with the domain part of the active account's login, as computed by
 * ImapDomainMatchInfo.extractDomain.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class CurrentDomainParser extends RegexParserWithContext {

    public CurrentDomainParser(Context context) {
        super("/profile/domain", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        Account account = getActiveAccount();
        if (account != null) {
            // The login is taken from the Account name, which RegexParserWithContext fills with
            // the active login.
            String domain = ImapDomainMatchInfo.extractDomain(account.name);
            return new StringVariable(domain);
        }
        // With no active login the result is an empty string, not null, so the uri still counts as
        // resolved.
        return new StringVariable("");
    }
}
