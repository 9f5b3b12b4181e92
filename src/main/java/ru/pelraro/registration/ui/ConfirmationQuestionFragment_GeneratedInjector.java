package ru.pelraro.registration.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in FragmentComponent, so that component can be cast here to fill ConfirmationQuestionFragment fields.
 */
@OriginatingElement(
    topLevelClass = ConfirmationQuestionFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ConfirmationQuestionFragment_GeneratedInjector {
  void injectConfirmationQuestionFragment(ConfirmationQuestionFragment confirmationQuestionFragment);
}
