/*
 * A Hilt entry point installed in the fragment component, through which AppearanceSettingsFragment
 * gets its dependencies injected.
 */
package ru.pelraro.ui.fragments.settings.appearance;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(topLevelClass = AppearanceSettingsFragment.class)
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
public interface AppearanceSettingsFragment_GeneratedInjector {
  /**
   * Hilt_AppearanceSettingsFragment.inject calls this once on the component it obtains from the
   * fragment.
   */
  void injectFragment(AppearanceSettingsFragment appearanceSettingsFragment);
}
