/*
 * Hilt entry point, installed in the fragment component, through which Dagger injects the fields
 * of a ForwardMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ForwardMailFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface ForwardMailFragment_GeneratedInjector {
  void inject(ForwardMailFragment forwardMailFragment);
}
