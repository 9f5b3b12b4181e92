/*
 * Declares an entry point on Hilt's ActivityComponent whose inject method takes a
 * RedirectActivity, so that component can perform member injection on it.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ru.pelraro.ui.writemail.RedirectActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface RedirectActivity_GeneratedInjector {
  void inject(RedirectActivity ruMailUiWritemailRedirectActivity);
}
