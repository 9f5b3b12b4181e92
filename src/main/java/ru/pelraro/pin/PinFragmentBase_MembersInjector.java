package ru.pelraro.pin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PinFragmentBase_MembersInjector implements MembersInjector<PinFragmentBase> {
  private final Provider<PinResolver> pinResolverProvider;

  private final Provider<PinAnalytics> pinAnalyticsProvider;

  public PinFragmentBase_MembersInjector(Provider<PinResolver> pinResolverProvider,
      Provider<PinAnalytics> pinAnalyticsProvider) {
    this.pinResolverProvider = pinResolverProvider;
    this.pinAnalyticsProvider = pinAnalyticsProvider;
  }

  @Override
  public void injectMembers(PinFragmentBase instance) {
    PinFragmentBase_MembersInjector.setResolver(instance, pinResolverProvider.get());
    PinFragmentBase_MembersInjector.setAnalytics(instance, pinAnalyticsProvider.get());
  }

  public static void setResolver(PinFragmentBase instance, PinResolver resolver) {
    instance.resolver = resolver;
  }

  public static void setAnalytics(PinFragmentBase instance, PinAnalytics analytics) {
    instance.analytics = analytics;
  }
}
