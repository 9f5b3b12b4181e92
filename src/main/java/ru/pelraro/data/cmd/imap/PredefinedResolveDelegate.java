/*
 * Supplies a fixed authenticator type and login, and looks up IMAP and SMTP provider settings for
 * an account. A provider info given at construction is returned directly. Otherwise it waits on
 * the settings processor, takes the domain from the account name and asks the searcher across a
 * list of sources built from the two search flags. The notification and credential-removal
 * callbacks do nothing.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.ImapSettingsProcessor;
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo;
import ru.pelraro.logic.content.imap.Source;
import ru.pelraro.util.log.Log;

public class PredefinedResolveDelegate implements CredentialsResolveDelegate {
    private final static Log LOG = Log.getLog(PredefinedResolveDelegate.class.getSimpleName());

    private final Authenticator.Type authType;
    private final String login;
    private final ProviderSearcher searcher;
    private final ImapSettingsProcessor settingsProcessor;
    private final boolean searchPredefined;
    private final boolean searchDebug;
    private final SerializableProviderInfo extraProviderInfo;

    public PredefinedResolveDelegate(ProviderSearcher searcher, Authenticator.Type authType, String login,
                                     ImapSettingsProcessor settingsProcessor, boolean searchPredefined,
                                     boolean searchDebug, SerializableProviderInfo extraProviderInfo) {
        this.authType = authType;
        this.login = login;
        this.searcher = searcher;
        this.settingsProcessor = settingsProcessor;
        this.searchPredefined = searchPredefined;
        this.searchDebug = searchDebug;
        this.extraProviderInfo = extraProviderInfo;
    }

    @Override
    public Authenticator.Type getAuthenticatorType(Account account) {
        return authType;
    }

    @Override
    public String getAuthToken(Account account, boolean invalidateCache) {
        // Returns the login passed to the constructor for every account; invalidateCache has no
        // effect.
        return login;
    }

    @Override
    public SerializableProviderInfo getProviderInfo(Account account) throws InterruptedException, JSONException {
        LOG.d("getProviderInfo account = " + account);
        if (extraProviderInfo != null) {
            LOG.d("Extra provider was set, return it. " + extraProviderInfo);
            return extraProviderInfo;
        } else {
            // Waits through the settings processor, with 3000 as the limit, before searching. An
            // InterruptedException from this wait propagates to the caller.
            settingsProcessor.awaitImapSettings(3000L);
            String domain = ImapDomainMatchInfo.extractDomain(account.name);
            // Source order is fixed: CONFIG and EXTERNAL are always included, then PREDEFINED and
            // DEBUG when their flags are set. With both flags true the list holds four entries and
            // grows past its initial capacity of 3.
            List<Source> sources = new ArrayList<Source>(3);
            sources.add(Source.CONFIG);
            sources.add(Source.EXTERNAL);
            if (searchPredefined) {
                sources.add(Source.PREDEFINED);
            }
            if (searchDebug) {
                sources.add(Source.DEBUG);
            }
            LOG.d("Search in sources: " + sources);
            Source[] searchSources = new Source[sources.size()];
            sources.toArray(searchSources);
            // When nothing matches, the searcher's null result is returned as is, so callers must
            // handle null.
            SerializableProviderInfo providerInfo = searcher.findProviderInfo(domain, searchSources);
            if (providerInfo != null) {
                LOG.d("Found provider. " + providerInfo.serialize());
            } else {
                LOG.d("No provider was found");
            }
            return providerInfo;
        }
    }

    @Override
    public void notifyProviderInfo(Account account, SerializableProviderInfo info) {

    }

    @Override
    public void notifyBadAuthorization(Account account) {

    }

    @Override
    public void removeCredentials(Account account) {

    }
}
