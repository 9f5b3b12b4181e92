/*
 * Hilt entry point, installed in the activity component, through which Hilt injects the
 * dependencies of RegistrationPhoneActivity.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = RegistrationPhoneActivity.class)
@GeneratedEntryPoint
public interface RegistrationPhoneActivity_GeneratedInjector {
  void inject(RegistrationPhoneActivity activity);
}
