/*
 * Hilt entry point installed in FragmentComponent; its inject method fills the @Inject fields of
 * InitialPrivacyAgreementDialog.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InitialPrivacyAgreementDialog.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface InitialPrivacyAgreementDialog_GeneratedInjector {
  void inject(InitialPrivacyAgreementDialog initialPrivacyAgreementDialog);
}
