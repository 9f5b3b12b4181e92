/*
 * Dagger factory that assembles a FooterInteractor from the view-model scope and three other
 * interactors: message content, system contacts and unsubscribe availability. get() resolves the
 * providers in declaration order, passes the results to newInstance and returns the new
 * interactor. The factory keeps only the providers, never a built instance.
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
public final class FooterInteractor_Factory implements Factory<FooterInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  private final Provider<SystemContactsInteractor> systemContactsProvider;

  private final Provider<UnsubscribeAvailableInteractor> unsubscribeProvider;

  public FooterInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<MessageContentInteractor> messageContentProvider,
      Provider<SystemContactsInteractor> systemContactsProvider,
      Provider<UnsubscribeAvailableInteractor> unsubscribeProvider) {
    this.scopeProvider = scopeProvider;
    this.messageContentProvider = messageContentProvider;
    this.systemContactsProvider = systemContactsProvider;
    this.unsubscribeProvider = unsubscribeProvider;
  }

  @Override
  public FooterInteractor get() {
    // Arguments are evaluated left to right. Building a FooterInteractor therefore first obtains a
    // MessageContentInteractor, whose own dependencies include HeaderInfoInteractor, before the
    // contacts and unsubscribe interactors are requested.
    return newInstance(scopeProvider.get(), messageContentProvider.get(), systemContactsProvider.get(), unsubscribeProvider.get());
  }

  public static FooterInteractor newInstance(SharedViewModelScope scope,
      MessageContentInteractor messageContent, SystemContactsInteractor systemContacts,
      UnsubscribeAvailableInteractor unsubscribe) {
    return new FooterInteractor(scope, messageContent, systemContacts, unsubscribe);
  }
}
