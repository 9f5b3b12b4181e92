package ru.pelraro.kaspersky;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement
@InstallIn
@GeneratedEntryPoint
public interface FeatureComingSoonPopup_GeneratedInjector {
  /**
   * Called once per popup instance from Hilt_FeatureComingSoonPopup.inject() to fill its fields.
   */
  void injectFeatureComingSoonPopup(FeatureComingSoonPopup featureComingSoonPopup);
}
