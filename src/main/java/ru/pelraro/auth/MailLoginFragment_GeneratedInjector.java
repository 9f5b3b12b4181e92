/*
 * An entry point in Hilt's fragment component that fills MailLoginFragment's injected fields: its
 * analytics and both auth SDK configs.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(topLevelClass = MailLoginFragment.class)
public interface MailLoginFragment_GeneratedInjector {
  void injectMailLoginFragment(MailLoginFragment mailLoginFragment);
}
