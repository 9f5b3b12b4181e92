/*
 * Hilt entry point installed in the fragment component; that component implements it, so
 * injectAbstractRegistrationFragment fills the injected fields of AbstractRegistrationFragment.
 */
package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(topLevelClass = AbstractRegistrationFragment.class)
public interface AbstractRegistrationFragment_GeneratedInjector {
  void injectAbstractRegistrationFragment(AbstractRegistrationFragment abstractRegistrationFragment); 
}
