/*
 * Dagger members injector for PinFragmentBase. It holds providers for the PIN resolver and
 * analytics; each injectMembers call takes a value from each provider and assigns it to the
 * fragment.
 */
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
    // The resolver is assigned before analytics; if the first get() throws, neither field is set.
    PinFragmentBase_MembersInjector.injectPinResolver(instance, pinResolverProvider.get());
    PinFragmentBase_MembersInjector.injectPinAnalytics(instance, pinAnalyticsProvider.get());
  }

  /**
   * These static setters write the fields directly, so those fields must remain visible to this
   * package.
   */
  public static void injectPinResolver(PinFragmentBase instance, PinResolver pinResolver) {
    instance.pinResolver = pinResolver;
  }

  public static void injectPinAnalytics(PinFragmentBase instance, PinAnalytics pinAnalytics) {
    instance.pinAnalytics = pinAnalytics;
  }
}
