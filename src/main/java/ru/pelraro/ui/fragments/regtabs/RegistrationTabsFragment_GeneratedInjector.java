/*
 * Entry point installed in the fragment component; its single method is what
 * Hilt_RegistrationTabsFragment.inject calls to fill RegistrationTabsFragment's injected members.
 */
package ru.pelraro.ui.fragments.regtabs;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegistrationTabsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegistrationTabsFragment_GeneratedInjector {
  void injectRegistrationTabsFragment(RegistrationTabsFragment registrationTabsFragment);
}
