/*
 * Factory methods that choose which CredentialsResolveDelegate to use: an account-manager delegate
 * for normal resolution, or a predefined delegate built from given login settings. In test runs,
 * as reported by TestRecognition, the account-manager delegate is wrapped in a
 * DebugResolveDelegate.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.preference.PreferenceManager;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.auth.ImapSettingsProcessor;
import ru.pelraro.test_recognition.TestRecognition;
import ru.pelraro.utils.Locator;

public abstract class ResolveDelegates {

    /**
     * Private on an abstract class, so the class offers only static factories.
     */
    private ResolveDelegates() {
    }

    public static CredentialsResolveDelegate create(Context context) {
        return wrapForDebug(new AccountManagerResolveDelegate(context), Locator.from(context).locate(ProviderSearcher.class));
    }

    public static CredentialsResolveDelegate createPredefined(Context context, ProviderSearcher providerSearcher,
                                                              Authenticator.Type authenticatorType, String login,
                                                              ImapSettingsProcessor imapSettingsProcessor,
                                                              SerializableProviderInfo providerInfo) {
        // Predefined IMAP settings apply only when the configuration is IMAP-only and the
        // use_predefined_imap_settings preference is on. The preference counts as on when it has
        // never been set.
        boolean imapOnly = ConfigurationRepository.from(context).getConfiguration().isImapOnly();
        boolean isPredefinedImapSettings = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("use_predefined_imap_settings", true);
        CredentialsResolveDelegate credentialsResolveDelegate =
                new PredefinedResolveDelegate(
                        providerSearcher,
                        authenticatorType,
                        login,
                        imapSettingsProcessor,
                        imapOnly && isPredefinedImapSettings,
                        TestRecognition.isTest(),
                        providerInfo
                );
        return credentialsResolveDelegate;
    }

    /**
     * Wraps only during tests, passing the located ProviderSearcher to the debug delegate;
     * otherwise the delegate is returned unchanged.
     */
    private static CredentialsResolveDelegate wrapForDebug(CredentialsResolveDelegate oAuthResolveDelegate,
                                                           ProviderSearcher providerSearcher) {
        if (TestRecognition.isTest()) {
            return new DebugResolveDelegate(oAuthResolveDelegate, providerSearcher);
        } else {
            return oAuthResolveDelegate;
        }
    }

    public static CredentialsResolveDelegate newPredefinedResolveDelegate(Context context,
                                                                          ProviderSearcher providerSearcher,
                                                                          Authenticator.Type authenticatorType,
                                                                          String login,
                                                                          ImapSettingsProcessor imapSettingsProcessor) {
        // Same as createPredefined with no provider info.
        return createPredefined(context, providerSearcher, authenticatorType, login, imapSettingsProcessor, null);
    }
}
