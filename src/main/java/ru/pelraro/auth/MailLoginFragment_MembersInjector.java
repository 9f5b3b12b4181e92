/*
 * Dagger members injector for MailLoginFragment. It holds one provider per injected field. Each
 * injectMembers call asks every provider for a value and writes it straight into the fragment's
 * field through the matching static setter, in the order analytics, NewAuthSdkConfig,
 * NewAuthorizationSdkConfig. The static setters can also be called on their own, for example in
 * tests. They assign fields directly, so those fields must be reachable from this package.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

@QualifierMetadata
@DaggerGenerated
public final class MailLoginFragment_MembersInjector implements MembersInjector<MailLoginFragment> {
    /**
     * Providers are kept rather than values, so each injectMembers call gets whatever its provider
     * returns at that moment.
     */
    private final Provider<Analytics> analyticsProvider;
    private final Provider<NewAuthSdkConfig> newAuthSdkConfigProvider;
    private final Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider;

    public MailLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider, Provider<NewAuthSdkConfig> newAuthSdkConfigProvider, Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider) {
        this.analyticsProvider = analyticsProvider;
        this.newAuthSdkConfigProvider = newAuthSdkConfigProvider;
        this.newAuthorizationSdkConfigProvider = newAuthorizationSdkConfigProvider;
    }

    /**
     * Factory used by the generated component; it only wraps the three providers in a new
     * injector.
     */
    public static MembersInjector<MailLoginFragment> create(Provider<Analytics> analyticsProvider, Provider<NewAuthSdkConfig> newAuthSdkConfigProvider, Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider) {
        return new MailLoginFragment_MembersInjector(analyticsProvider, newAuthSdkConfigProvider, newAuthorizationSdkConfigProvider);
    }

    @Override
    public void injectMembers(MailLoginFragment instance) {
        // Each get() runs here, once per injection, before the value is assigned.
        injectAnalytics(instance, analyticsProvider.get());
        injectNewAuthSdkConfig(instance, newAuthSdkConfigProvider.get());
        injectNewAuthorizationSdkConfig(instance, newAuthorizationSdkConfigProvider.get());
    }


    /**
     * Writes the field directly and does no null check, so a null provider result is stored as
     * null.
     */
    public static void injectAnalytics(MailLoginFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectNewAuthSdkConfig(MailLoginFragment instance, NewAuthSdkConfig newAuthSdkConfig) {
        instance.newAuthSdkConfig = newAuthSdkConfig;
    }

    public static void injectNewAuthorizationSdkConfig(MailLoginFragment instance, NewAuthorizationSdkConfig newAuthorizationSdkConfig) {
        instance.newAuthorizationSdkConfig = newAuthorizationSdkConfig;
    }
}
