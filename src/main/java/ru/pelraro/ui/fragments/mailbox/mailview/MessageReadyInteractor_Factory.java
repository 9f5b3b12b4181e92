/*
 * Creates a MessageReadyInteractor, which the metadata marks as ViewModelScoped, from a
 * SharedViewModelScope, a Logger and a MessageContentInteractor. get reads the three providers and
 * newInstance calls the constructor. The factory does no caching itself, so keeping one instance
 * per view model is left to the component that holds the scope.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MessageReadyInteractor_Factory implements Factory<MessageReadyInteractor> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  @Override
  public MessageReadyInteractor get() {
    // The arguments go in constructor order: scope, logger, then content interactor.
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), messageContentInteractorProvider.get());
  }

  public static MessageReadyInteractor newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, MessageContentInteractor messageContentInteractor) {
    return new MessageReadyInteractor(sharedViewModelScope, logger, messageContentInteractor);
  }
}
