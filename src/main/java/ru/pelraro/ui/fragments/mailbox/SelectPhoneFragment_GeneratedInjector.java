/*
 * Hilt entry point, generated for SelectPhoneFragment and installed in the fragment component,
 * through which that fragment's dependencies are injected.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectPhoneFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectPhoneFragment_GeneratedInjector {
  void injectSelectPhoneFragment(SelectPhoneFragment selectPhoneFragment);
}
