/*
 * Declares an entry point on Hilt's ActivityComponent whose inject method takes a SharingActivity,
 * so that component can member-inject it.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ru.pelraro.ui.writemail.SharingActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface SharingActivity_GeneratedInjector {
  void inject(SharingActivity ruMailUiWritemailSharingActivity);
}
