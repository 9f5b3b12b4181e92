/*
 * Dagger members injector that fills four fields of RegistrationLibverifyFragment from the
 * providers passed to its constructor. Each injectMembers call fetches analytics, the
 * configuration repository and the ESIA cancel delegate straight away, in that order. The fourth
 * provider is only wrapped in a Lazy. The static inject methods assign one field each and can be
 * called on their own.
 */
package ru.pelraro.ui.fragments;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate;

@QualifierMetadata
@DaggerGenerated
public final class RegistrationLibverifyFragment_MembersInjector implements MembersInjector<RegistrationLibverifyFragment> {
  private final Provider<MailAppAnalytics> analyticsProvider;
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;
  private final Provider<UserCancelEsiaAuthDelegate> esiaCancelDelegateProvider;
  /**
   * Typed as Object, so the Lazy built from it hands out untyped values.
   */
  private final Provider<Object> lazyDependencyProvider;

  public RegistrationLibverifyFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<UserCancelEsiaAuthDelegate> esiaCancelDelegateProvider, Provider<Object> lazyDependencyProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.esiaCancelDelegateProvider = esiaCancelDelegateProvider;
    this.lazyDependencyProvider = lazyDependencyProvider;
  }

  @Override
  public void injectMembers(RegistrationLibverifyFragment instance) {
    // Each call asks every eager provider for a value. Whether that is a new instance or a shared
    // one depends on the provider's binding.
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    injectEsiaCancelDelegate(instance, esiaCancelDelegateProvider.get());
    // The Lazy does not call the provider until its get is first called. It then caches that value
    // and returns it on every later call.
    injectLazyDependency(instance, DoubleCheck.lazy(lazyDependencyProvider));
  }

    /**
     * Assigns the fields directly, so they must be accessible from this package.
     */
    public static void injectAnalytics(RegistrationLibverifyFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectConfigurationRepository(RegistrationLibverifyFragment instance, ConfigurationRepository configurationRepository) {
        instance.configurationRepository = configurationRepository;
    }

    public static void injectEsiaCancelDelegate(RegistrationLibverifyFragment instance, UserCancelEsiaAuthDelegate esiaCancelDelegate) {
        instance.esiaCancelDelegate = esiaCancelDelegate;
    }

    public static void injectLazyDependency(RegistrationLibverifyFragment instance, Lazy lazyDependency) {
        instance.lazyDependency = lazyDependency;
    }
}
