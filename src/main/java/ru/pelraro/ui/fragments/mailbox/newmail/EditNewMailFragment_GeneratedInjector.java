/*
 * Hilt entry point, installed in the fragment component, whose inject method fills
 * EditNewMailFragment's injected members.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = EditNewMailFragment.class
)
@GeneratedEntryPoint
public interface EditNewMailFragment_GeneratedInjector {
  void inject(EditNewMailFragment editNewMailFragment);
}
