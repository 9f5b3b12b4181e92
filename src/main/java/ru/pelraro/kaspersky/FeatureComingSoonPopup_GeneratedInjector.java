/*
 * Declares the entry point that Hilt installs in the fragment component;
 * Hilt_FeatureComingSoonPopup.inject casts its component to this interface and calls the single
 * method to fill the popup's members.
 */
package ru.pelraro.kaspersky;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = FeatureComingSoonPopup.class)
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@GeneratedEntryPoint
public interface FeatureComingSoonPopup_GeneratedInjector {
  void injectFeatureComingSoonPopup(FeatureComingSoonPopup featureComingSoonPopup);
}
