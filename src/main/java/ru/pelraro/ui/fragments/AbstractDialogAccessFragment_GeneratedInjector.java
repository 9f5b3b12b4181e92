/*
 * Hilt entry point in the fragment component whose only method fills the injected members of
 * AbstractDialogAccessFragment.
 */
package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbstractDialogAccessFragment.class
)
@GeneratedEntryPoint
@InstallIn({ FragmentComponent.class })
public interface AbstractDialogAccessFragment_GeneratedInjector {
  void inject(AbstractDialogAccessFragment abstractDialogAccessFragment);
}
