/*
 * Builds DeveloperInfoCreator from seven dependencies, each taken from its own provider. The
 * class's qualifier metadata marks one of them, the Context, as the Hilt application context.
 * newInstance takes the values already resolved, while get() resolves them from the providers
 * first.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeveloperInfoCreator_Factory implements Factory<DeveloperInfoCreator> {
    private Provider<AccountRelocationManager> accountRelocationManagerProvider;
    /**
     * Bound under the application-context qualifier recorded on the class, so the creator receives
     * the application's context rather than one tied to a screen.
     */
    private Provider<Context> contextProvider;
    private Provider<ConfigurationRepository> configurationRepositoryProvider;
    private Provider<DataManager> dataManagerProvider;
    private Provider<LicenseAgreementManager> licenseAgreementManagerProvider;
    private Provider<Logger> loggerProvider;
    private Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

    /**
     * Parameters follow the constructor's order: context, data manager, relocation, license, SSL,
     * configuration, logger. That order differs from the field order, and get() maps each provider
     * to the matching slot.
     */
    public static DeveloperInfoCreator newInstance(Context context, DataManager dataManager, AccountRelocationManager accountRelocationManager, LicenseAgreementManager licenseAgreementManager, SSLCertificatesManager sSLCertificatesManager, ConfigurationRepository configurationRepository, Logger logger) {
        return new DeveloperInfoCreator(context, dataManager, accountRelocationManager, licenseAgreementManager, sSLCertificatesManager, configurationRepository, logger);
    }

    @Override // javax.inject.Provider
    public DeveloperInfoCreator get() {
        // Each call builds a new creator. Java evaluates the seven provider calls left to right,
        // so the context is fetched first and the logger last.
        return newInstance(this.contextProvider.get(), this.dataManagerProvider.get(), this.accountRelocationManagerProvider.get(), this.licenseAgreementManagerProvider.get(), this.sslCertificatesManagerProvider.get(), this.configurationRepositoryProvider.get(), this.loggerProvider.get());
    }
}
