/*
 * Hilt entry point, installed in the fragment component, through which Hilt supplies a
 * LoginSuggestFragment's injected dependencies by calling inject on it.
 */
package ru.pelraro.auth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(topLevelClass = LoginSuggestFragment.class)
public interface LoginSuggestFragment_GeneratedInjector {
  void inject(LoginSuggestFragment loginSuggestFragment);
}
