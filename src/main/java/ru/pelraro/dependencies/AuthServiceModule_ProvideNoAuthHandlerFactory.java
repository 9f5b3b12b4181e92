/*
 * Assembles a NoAuthHandler from nine dependencies: an application Context, two analytics objects,
 * a RequestArbiter, DataManager, AccountManagerWrapper, ConfigurationRepository,
 * ManualAuthResolver and CommandAuthManager. get() resolves each through its own provider and
 * passes them to the static provideNoAuthHandler, which calls the held module and throws
 * NullPointerException if it returns null. This package also has factories that produce
 * ManualAuthResolver, CommandAuthManager and the server Analytics, the same types this handler
 * consumes.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.logic.processors.auth.NoAuthHandler;
import ru.pelraro.serverapi.Analytics;
import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthServiceModule_ProvideNoAuthHandlerFactory implements Factory<NoAuthHandler> {
    private AuthServiceModule module;
    private Provider contextProvider;
    private Provider mailAppAnalyticsProvider;
    private Provider requestArbiterProvider;
    private Provider dataManagerProvider;
    private Provider accountManagerWrapperProvider;
    private Provider configurationRepositoryProvider;
    private Provider manualAuthResolverProvider;
    // Holds the provider for ru.pelraro.serverapi.Analytics, the type the server analytics factory
    // in this package produces, not ru.pelraro.auth.Analytics.
    private Provider analyticsProvider;
    private Provider commandAuthManagerProvider;

    public static NoAuthHandler provideNoAuthHandler(AuthServiceModule module, Context context,
            MailAppAnalytics mailAppAnalytics, RequestArbiter requestArbiter, DataManager dataManager,
            AccountManagerWrapper accountManagerWrapper, ConfigurationRepository configurationRepository,
            ManualAuthResolver manualAuthResolver, Analytics analytics, CommandAuthManager commandAuthManager) {
        return (NoAuthHandler) Preconditions.checkNotNullFromProvides(module.provideNoAuthHandler(context, mailAppAnalytics, requestArbiter, dataManager, accountManagerWrapper, configurationRepository, manualAuthResolver, analytics, commandAuthManager));
    }

    @Override
    public NoAuthHandler get() {
        // Each provider is called once per get(), in parameter order, and nothing is cached, so
        // every call invokes the module method again.
        return provideNoAuthHandler(module, (Context) contextProvider.get(), (MailAppAnalytics) mailAppAnalyticsProvider.get(), (RequestArbiter) requestArbiterProvider.get(), (DataManager) dataManagerProvider.get(), (AccountManagerWrapper) accountManagerWrapperProvider.get(), (ConfigurationRepository) configurationRepositoryProvider.get(), (ManualAuthResolver) manualAuthResolverProvider.get(), (Analytics) analyticsProvider.get(), (CommandAuthManager) commandAuthManagerProvider.get());
    }
}
