/*
 * Hilt entry point in the fragment component that injects MailsFragment's fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = MailsFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailsFragment_GeneratedInjector {
  void injectInto(MailsFragment mailsFragment);
}
