/*
 * Declares the Hilt entry point through which GooglePrimaryAccountDialog receives its injected
 * fields, installed in the activity component.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GooglePrimaryAccountDialog.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface GooglePrimaryAccountDialog_GeneratedInjector {
  void injectGooglePrimaryAccountDialog(GooglePrimaryAccountDialog googlePrimaryAccountDialog);
}
