/*
 * Dagger factory producing a CreateEventInteractor from the view-model scope plus the header-info
 * and message-content interactors. get() resolves each provider in field order, and newInstance
 * forwards them in the same order to the constructor, returning a new object per call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateEventInteractor_Factory implements Factory<CreateEventInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  public CreateEventInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentInteractor> messageContentProvider) {
    this.scopeProvider = scopeProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.messageContentProvider = messageContentProvider;
  }

  @Override
  public CreateEventInteractor get() {
    // HeaderInfoInteractor is obtained before MessageContentInteractor. The latter's factory in
    // this package also takes a HeaderInfoInteractor, so both receive whatever that binding
    // yields.
    return newInstance(scopeProvider.get(), headerInfoProvider.get(), messageContentProvider.get());
  }

  public static CreateEventInteractor newInstance(SharedViewModelScope scope,
      HeaderInfoInteractor headerInfo, MessageContentInteractor messageContent) {
    return new CreateEventInteractor(scope, headerInfo, messageContent);
  }
}
