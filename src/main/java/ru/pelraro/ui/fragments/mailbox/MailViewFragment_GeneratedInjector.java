/*
 * Hilt entry point installed in the fragment component, through which a MailViewFragment gets its
 * fields injected by calling inject.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MailViewFragment.class
)
public interface MailViewFragment_GeneratedInjector {
  void inject(MailViewFragment mailViewFragment);
}
