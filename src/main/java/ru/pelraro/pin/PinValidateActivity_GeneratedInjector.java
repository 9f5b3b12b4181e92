/*
 * Hilt entry point in the activity component; Hilt_PinValidateActivity casts the component to this
 * type to inject a PinValidateActivity's fields.
 */
package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PinValidateActivity.class)
@GeneratedEntryPoint
public interface PinValidateActivity_GeneratedInjector {
  void injectPinValidateActivity(PinValidateActivity pinValidateActivity);
}
