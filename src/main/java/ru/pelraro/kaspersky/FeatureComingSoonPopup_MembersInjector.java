package ru.pelraro.kaspersky;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FeatureComingSoonPopup_MembersInjector implements MembersInjector<FeatureComingSoonPopup> {
  /**
   * Writes the field directly, so kasperskyAnalytics in FeatureComingSoonPopup must stay non-private.
   */
  public static void injectAnalytics(FeatureComingSoonPopup instance,
      KasperskyAnalytics analytics) {
    instance.kasperskyAnalytics = analytics;
  }
}
