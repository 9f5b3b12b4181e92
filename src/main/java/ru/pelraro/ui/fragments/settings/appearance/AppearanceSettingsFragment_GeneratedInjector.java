package ru.pelraro.ui.fragments.settings.appearance;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement
@InstallIn
public interface AppearanceSettingsFragment_GeneratedInjector {
  /**
   * Called at most once per fragment, guarded by the injected flag.
   */
  void injectFragment(AppearanceSettingsFragment appearanceSettingsFragment);
}
