package ru.pelraro.ui.fragments;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate;

/**
 * Each static method assigns one field directly with no null check, overwriting any earlier value.
 */
@QualifierMetadata
@DaggerGenerated
public final class RegistrationLibverifyFragment_MembersInjector implements MembersInjector<RegistrationLibverifyFragment> {
    public static void injectAnalytics(RegistrationLibverifyFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectConfigurationRepository(RegistrationLibverifyFragment instance, ConfigurationRepository configurationRepository) {
        instance.configurationRepository = configurationRepository;
    }

    public static void injectEsiaCancelDelegate(RegistrationLibverifyFragment instance, UserCancelEsiaAuthDelegate esiaCancelDelegate) {
        instance.esiaCancelDelegate = esiaCancelDelegate;
    }

    /**
     * Stores the Lazy wrapper itself. The dependency is created only when get() is first called.
     */
    public static void injectLazyDependency(RegistrationLibverifyFragment instance, Lazy lazyDependency) {
        instance.lazyDependency = lazyDependency;
    }
}
