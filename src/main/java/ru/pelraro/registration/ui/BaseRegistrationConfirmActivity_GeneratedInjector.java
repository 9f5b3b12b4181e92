/*
 * Hilt entry point installed in the activity component; that component implements it, so
 * injectBaseRegistrationConfirmActivity fills the injected fields of
 * BaseRegistrationConfirmActivity.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {ActivityComponent.class})
@OriginatingElement(topLevelClass = BaseRegistrationConfirmActivity.class)
public interface BaseRegistrationConfirmActivity_GeneratedInjector {
  void injectBaseRegistrationConfirmActivity(BaseRegistrationConfirmActivity baseRegistrationConfirmActivity);
}
