/*
 * Dagger factory that builds a PlatesMutationInteractor from five providers. get pulls one value
 * from each provider in constructor order and passes them to newInstance. The factory keeps no
 * instance itself; the ViewModelScoped metadata records the scope Dagger assigns to this binding.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingInteractor;
import ru.pelraro.ui.fragments.mailbox.plates.secureviewer.ShowHiddenImagesInteractor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class PlatesMutationInteractor_Factory implements Factory<PlatesMutationInteractor> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<PhishingInteractor> phishingInteractorProvider;

  private Provider<ShowHiddenImagesInteractor> showHiddenImagesInteractorProvider;

  @Override
  public PlatesMutationInteractor get() {
    // Whether each argument is a fresh object depends on that provider's binding.
    return newInstance(sharedViewModelScopeProvider.get(), messageContentInteractorProvider.get(), headerInfoInteractorProvider.get(), phishingInteractorProvider.get(), showHiddenImagesInteractorProvider.get());
  }

  /**
   * Lets callers that already hold the dependencies build the interactor without providers; the
   * argument order must match the constructor.
   */
  public static PlatesMutationInteractor newInstance(SharedViewModelScope sharedViewModelScope,
      MessageContentInteractor messageContentInteractor,
      HeaderInfoInteractor headerInfoInteractor, PhishingInteractor phishingInteractor,
      ShowHiddenImagesInteractor showHiddenImagesInteractor) {
    return new PlatesMutationInteractor(sharedViewModelScope, messageContentInteractor, headerInfoInteractor, phishingInteractor, showHiddenImagesInteractor);
  }
}
