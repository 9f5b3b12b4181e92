package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

/**
 * Dagger member injector for MailLoginFragment. Each static method writes one field directly, so
 * those fields must not become private.
 */
@QualifierMetadata
@DaggerGenerated
public final class MailLoginFragment_MembersInjector implements MembersInjector<MailLoginFragment> {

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
