/*
 * Hilt entry point installed in FragmentComponent. Its single method is the hook through which
 * Hilt injects the dependencies of MySelfMailFragment.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MySelfMailFragment.class
)
public interface MySelfMailFragment_GeneratedInjector {
  void injectMySelfMailFragment(MySelfMailFragment mySelfMailFragment);
}
