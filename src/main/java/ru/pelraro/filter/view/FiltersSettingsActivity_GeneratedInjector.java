/*
 * Hilt entry point in the activity component. Hilt_FiltersSettingsActivity casts its generated
 * component to this type and injects itself through it.
 */
package ru.pelraro.filter.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = FiltersSettingsActivity.class
)
@GeneratedEntryPoint
public interface FiltersSettingsActivity_GeneratedInjector {
  void inject(FiltersSettingsActivity filtersSettingsActivity);
}
