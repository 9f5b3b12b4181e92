/*
 * Entry point installed in the fragment component. The generated component implements it, so
 * Hilt_RegistrationMailRuFragment casts the component to it and calls
 * injectRegistrationMailRuFragment once.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(topLevelClass = RegistrationMailRuFragment.class)
public interface RegistrationMailRuFragment_GeneratedInjector {
  void injectRegistrationMailRuFragment(RegistrationMailRuFragment registrationMailRuFragment); 
}
