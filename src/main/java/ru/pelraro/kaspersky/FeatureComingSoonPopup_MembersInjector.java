/*
 * Sets FeatureComingSoonPopup's analytics field for Dagger. injectMembers pulls a
 * KasperskyAnalytics from the stored provider and passes it to the static setter, which callers
 * holding a ready instance can also use directly.
 */
package ru.pelraro.kaspersky;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FeatureComingSoonPopup_MembersInjector implements MembersInjector<FeatureComingSoonPopup> {
  private final Provider<KasperskyAnalytics> analyticsProvider;

  public FeatureComingSoonPopup_MembersInjector(Provider<KasperskyAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<FeatureComingSoonPopup> create(Provider<KasperskyAnalytics> analyticsProvider) {
    return new FeatureComingSoonPopup_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(FeatureComingSoonPopup instance) {
    // Asks the provider on every call, so whether the popup gets a new or a shared analytics
    // object depends on how that provider is scoped.
    injectKasperskyAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so kasperskyAnalytics in FeatureComingSoonPopup must stay non-private.
   */
  public static void injectKasperskyAnalytics(FeatureComingSoonPopup instance,
      KasperskyAnalytics analytics) {
    instance.kasperskyAnalytics = analytics;
  }
}
