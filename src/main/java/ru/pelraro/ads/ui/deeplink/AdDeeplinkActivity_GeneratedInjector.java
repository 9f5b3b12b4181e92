/*
 * Hilt entry point installed in the activity component; casting the generated component to this
 * interface lets injectActivity fill AdDeeplinkActivity's fields.
 */
package ru.pelraro.ads.ui.deeplink;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AdDeeplinkActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AdDeeplinkActivity_GeneratedInjector {
  void injectActivity(AdDeeplinkActivity activity);
}
