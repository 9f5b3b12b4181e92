/*
 * Hilt entry point in the fragment component, through which a MailsAbstractFragment has its fields
 * injected by calling inject.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MailsAbstractFragment.class
)
public interface MailsAbstractFragment_GeneratedInjector {
  void inject(MailsAbstractFragment mailsAbstractFragment);
}
