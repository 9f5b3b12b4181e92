/*
 * Hilt entry point in the activity component; Hilt_PinBaseActivity casts that component to this
 * type to inject a PinBaseActivity's fields.
 */
package ru.pelraro.pin;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PinBaseActivity.class)
@GeneratedEntryPoint
public interface PinBaseActivity_GeneratedInjector {
  void injectPinBaseActivity(PinBaseActivity pinBaseActivity);
}
