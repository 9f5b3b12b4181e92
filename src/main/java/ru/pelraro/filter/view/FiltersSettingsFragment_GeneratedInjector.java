/*
 * Hilt entry point in the fragment component. Hilt_FiltersSettingsFragment casts its generated
 * component to this type to inject FiltersSettingsFragment.
 */
package ru.pelraro.filter.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FiltersSettingsFragment.class
)
@GeneratedEntryPoint
public interface FiltersSettingsFragment_GeneratedInjector {
  void inject(FiltersSettingsFragment filtersSettingsFragment);
}
