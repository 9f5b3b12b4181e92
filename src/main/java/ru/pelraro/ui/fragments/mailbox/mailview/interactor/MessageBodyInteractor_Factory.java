/*
 * Dagger factory that assembles a MessageBodyInteractor from nine providers covering the
 * view-model scope, data access, a Context, logging, configuration, the dark-theme and
 * message-content interactors, a SavedStateHandle and a GeckoManager. get() pulls each provider in
 * declaration order, and newInstance forwards them positionally to the constructor, returning a
 * new interactor each call. The SavedStateHandle reaches this interactor twice: directly, and
 * through DarkThemeInteractor, whose factory is built from a SavedStateHandle alone.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dynamicfeature.geckoview.GeckoManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessageBodyInteractor_Factory implements Factory<MessageBodyInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<DarkThemeInteractor> darkThemeProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<GeckoManager> geckoManagerProvider;

  public MessageBodyInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<DataManager> managerProvider, Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<ConfigurationRepository> repositoryProvider,
      Provider<DarkThemeInteractor> darkThemeProvider,
      Provider<MessageContentInteractor> messageContentProvider,
      Provider<SavedStateHandle> handleProvider,
      Provider<GeckoManager> geckoManagerProvider) {
    this.scopeProvider = scopeProvider;
    this.managerProvider = managerProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.repositoryProvider = repositoryProvider;
    this.darkThemeProvider = darkThemeProvider;
    this.messageContentProvider = messageContentProvider;
    this.handleProvider = handleProvider;
    this.geckoManagerProvider = geckoManagerProvider;
  }

  @Override
  public MessageBodyInteractor get() {
    // Left-to-right evaluation means DarkThemeInteractor and MessageContentInteractor are obtained
    // before the handle and the GeckoManager. An exception from any earlier provider leaves the
    // later ones unqueried.
    return newInstance(scopeProvider.get(), managerProvider.get(), contextProvider.get(), loggerProvider.get(), repositoryProvider.get(), darkThemeProvider.get(), messageContentProvider.get(), handleProvider.get(), geckoManagerProvider.get());
  }

  public static MessageBodyInteractor newInstance(SharedViewModelScope scope,
      DataManager manager, Context context, Logger logger, ConfigurationRepository repository,
      DarkThemeInteractor darkTheme, MessageContentInteractor messageContent,
      SavedStateHandle handle, GeckoManager geckoManager) {
    return new MessageBodyInteractor(scope, manager, context, logger, repository, darkTheme, messageContent, handle, geckoManager);
  }
}
