/*
 * Hilt entry point, installed in the activity component, that injects ReadAnalyticsActivity's
 * fields.
 */
package ru.pelraro.ui.readmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReadAnalyticsActivity.class
)
public interface ReadAnalyticsActivity_GeneratedInjector {
  void inject(ReadAnalyticsActivity readAnalyticsActivity);
}
