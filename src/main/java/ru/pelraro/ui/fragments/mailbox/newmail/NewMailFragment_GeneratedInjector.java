/*
 * Hilt entry point installed in FragmentComponent, declaring the one method through which Hilt
 * injects the dependencies of NewMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = NewMailFragment.class
)
public interface NewMailFragment_GeneratedInjector {
  void injectNewMailFragment(NewMailFragment newMailFragment);
}
