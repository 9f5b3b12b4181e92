/*
 * Builds the authenticator-side Analytics from a MailAnalytics and a MailAppAnalytics. get()
 * resolves both providers, and the static method passes them to the held AuthenticatorModule,
 * throwing NullPointerException if it returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.Analytics;

/**
 * Supplies ru.pelraro.auth.Analytics, not the ru.pelraro.serverapi.Analytics of AuthServiceModule. The
 * module method is named provideAuthAnalytics, not after this class.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_ProvideAuthenticatorAnalyticsFactory implements Factory<Analytics> {
    private AuthenticatorModule module;
    private Provider mailAnalyticsProvider;
    private Provider mailAppAnalyticsProvider;

    // Being static, this lets code that holds the module and both analytics objects build the
    // binding without this factory's providers.
    public static Analytics provideAuthAnalytics(AuthenticatorModule module,
            MailAnalytics mailAnalytics, MailAppAnalytics mailAppAnalytics) {
        return (Analytics) Preconditions.checkNotNullFromProvides(module.provideAuthAnalytics(mailAnalytics, mailAppAnalytics));
    }

    @Override
    public Analytics get() {
        // MailAnalytics is resolved before MailAppAnalytics, and both are cast from the raw
        // provider's Object.
        return provideAuthAnalytics(module, (MailAnalytics) mailAnalyticsProvider.get(), (MailAppAnalytics) mailAppAnalyticsProvider.get());
    }
}
