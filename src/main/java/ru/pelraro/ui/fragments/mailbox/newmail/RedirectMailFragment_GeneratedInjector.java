/*
 * Declares a Hilt entry point installed in FragmentComponent. Its single method injects a
 * RedirectMailFragment, and OriginatingElement ties it to that class.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = RedirectMailFragment.class)
@GeneratedEntryPoint
public interface RedirectMailFragment_GeneratedInjector {
  void injectRedirectMailFragment(RedirectMailFragment redirectMailFragment);
}
