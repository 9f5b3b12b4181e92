/*
 * Declares a Hilt entry point installed in the activity component, whose single inject method
 * fills the @Inject members of a ConfirmationMailRuActivity.
 */
package ru.pelraro.ui.registration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConfirmationMailRuActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ConfirmationMailRuActivity_GeneratedInjector {
  void inject(ConfirmationMailRuActivity confirmationMailRuActivity);
}
