/*
 * Dagger factory that creates a MessageAuthInteractor from DataManager, an AccountManagerWrapper
 * and an AuthenticatorConfig. Unlike most factories in this package it takes no
 * SharedViewModelScope. get() resolves the three providers in order, and newInstance passes them
 * to the constructor, producing a new object per call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessageAuthInteractor_Factory implements Factory<MessageAuthInteractor> {
  private final Provider<DataManager> managerProvider;

  private final Provider<AccountManagerWrapper> wrapperProvider;

  private final Provider<AuthenticatorConfig> configProvider;

  public MessageAuthInteractor_Factory(Provider<DataManager> managerProvider,
      Provider<AccountManagerWrapper> wrapperProvider,
      Provider<AuthenticatorConfig> configProvider) {
    this.managerProvider = managerProvider;
    this.wrapperProvider = wrapperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MessageAuthInteractor get() {
    // No instance is kept, so a second get() builds a second interactor unless the component wraps
    // this factory in a scoped provider.
    return newInstance(managerProvider.get(), wrapperProvider.get(), configProvider.get());
  }

  public static MessageAuthInteractor newInstance(DataManager manager,
      AccountManagerWrapper wrapper, AuthenticatorConfig config) {
    return new MessageAuthInteractor(manager, wrapper, config);
  }
}
