/*
 * Hilt entry point in the fragment component; the generated base class calls its single inject
 * method to fill FoldersSettingsFragment's injected members.
 */
package ru.pelraro.ui.folder.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FoldersSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn({ FragmentComponent.class })
public interface FoldersSettingsFragment_GeneratedInjector {
  void inject(FoldersSettingsFragment foldersSettingsFragment);
}
