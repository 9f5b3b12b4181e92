/*
 * Hilt entry point installed in the activity component; calling inject on that component fills the
 * injectable fields of a TwoPanelActivity.
 */
package ru.pelraro.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TwoPanelActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TwoPanelActivity_GeneratedInjector {
  void inject(TwoPanelActivity unused);
}
