/*
 * Filters mailbox profiles by login domain for commons-collections, accepting a profile when its
 * domain matches the regex in full. A null pattern accepts every profile.
 */
package ru.pelraro.ui.auth;

import java.util.regex.Pattern;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;

public class MailboxDomainRegexpPredicate implements Predicate<MailboxProfile> {

    private Pattern pattern;

    public MailboxDomainRegexpPredicate(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean evaluate(MailboxProfile mailboxProfile) {
        if (pattern == null) {
            return true;
        }
        // matches() needs the whole domain to match: with "example\\.com", "example.com" passes
        // and "sub.example.com" fails.
        return pattern.matcher(ImapDomainMatchInfo.extractDomain(mailboxProfile.getLogin())).matches();
    }

}
