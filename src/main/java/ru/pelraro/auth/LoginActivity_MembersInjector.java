package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

/**
 * These static setters write directly into LoginActivity fields. Those fields must stay
 * non-private and keep these names.
 */
@DaggerGenerated
@QualifierMetadata
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    /**
     * There is no null check. The value from the graph is stored as given.
     */
    public static void injectNewAuthSdkConfig(LoginActivity instance, NewAuthSdkConfig newAuthSdkConfig) {
        instance.newAuthSdkConfig = newAuthSdkConfig;
    }

    public static void injectNewAuthorizationSdkConfig(LoginActivity instance, NewAuthorizationSdkConfig newAuthorizationSdkConfig) {
        instance.newAuthorizationSdkConfig = newAuthorizationSdkConfig;
    }

    public static void injectAnalytics(LoginActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
