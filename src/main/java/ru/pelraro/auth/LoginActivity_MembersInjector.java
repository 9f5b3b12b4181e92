/*
 * Fills LoginActivity's three injected fields from Dagger providers. The constructor, or create,
 * keeps one provider per field. injectMembers then asks each provider for a value and passes it to
 * the matching static setter. The setters can also be called directly with values already in hand,
 * bypassing the providers.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

@DaggerGenerated
@QualifierMetadata
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<NewAuthSdkConfig> newAuthSdkConfigProvider;
    private final Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider;
    private final Provider<Analytics> analyticsProvider;

    public LoginActivity_MembersInjector(Provider<NewAuthSdkConfig> newAuthSdkConfigProvider, Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider, Provider<Analytics> analyticsProvider) {
        this.newAuthSdkConfigProvider = newAuthSdkConfigProvider;
        this.newAuthorizationSdkConfigProvider = newAuthorizationSdkConfigProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<NewAuthSdkConfig> newAuthSdkConfigProvider, Provider<NewAuthorizationSdkConfig> newAuthorizationSdkConfigProvider, Provider<Analytics> analyticsProvider) {
        return new LoginActivity_MembersInjector(newAuthSdkConfigProvider, newAuthorizationSdkConfigProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Each get() runs at injection time, so whether a value is shared or new depends on the
        // provider's binding, not on this class. Fields are set in this order: SDK config,
        // authorization config, analytics.
        injectNewAuthSdkConfig(instance, newAuthSdkConfigProvider.get());
        injectNewAuthorizationSdkConfig(instance, newAuthorizationSdkConfigProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
    }

    public static void injectNewAuthSdkConfig(LoginActivity instance, NewAuthSdkConfig newAuthSdkConfig) {
        // Assigns the field directly, so the field must not be private in LoginActivity. No null
        // check is made on the value.
        instance.newAuthSdkConfig = newAuthSdkConfig;
    }

    public static void injectNewAuthorizationSdkConfig(LoginActivity instance, NewAuthorizationSdkConfig newAuthorizationSdkConfig) {
        instance.newAuthorizationSdkConfig = newAuthorizationSdkConfig;
    }

    public static void injectAnalytics(LoginActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
