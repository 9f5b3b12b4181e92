/*
 * Dagger injector for the fragment: it fills the fragment's forceVkidAuthInteractor field from the
 * interactor provider.
 */
package ru.pelraro.ui.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;

@DaggerGenerated
@QualifierMetadata
public final class MailTwoStepLoginScreenFragment_MembersInjector implements MembersInjector<MailTwoStepLoginScreenFragment> {
  private final Provider<ForceVKIDAuthInteractor> interactorProvider;

  public MailTwoStepLoginScreenFragment_MembersInjector(Provider<ForceVKIDAuthInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(MailTwoStepLoginScreenFragment instance) {
    // Asks the provider for an instance once per injectMembers call.
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to code in this package.
   */
  public static void injectInteractor(MailTwoStepLoginScreenFragment instance,
      ForceVKIDAuthInteractor interactor) {
    instance.forceVkidAuthInteractor = interactor;
  }
}
