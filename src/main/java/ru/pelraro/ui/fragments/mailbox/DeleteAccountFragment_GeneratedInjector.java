/*
 * A Hilt entry point in the fragment component. Its inject method receives a DeleteAccountFragment
 * whose dependencies are to be filled.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects the dependencies of {@link DeleteAccountFragment}.
 */
@OriginatingElement(
    topLevelClass = DeleteAccountFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeleteAccountFragment_GeneratedInjector {
  void inject(DeleteAccountFragment deleteAccountFragment);
}
