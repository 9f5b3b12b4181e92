/*
 * Dagger factory for MessageOperationInteractor, which combines SharedAccessor, DataManager,
 * configuration, a Context, MarkOperationsInteractor, an analytics handler and the header-info and
 * message-content interactors. Unlike most factories in this package it receives no
 * SharedViewModelScope. get() pulls each provider in declaration order, and newInstance passes the
 * values positionally to the constructor, yielding a new interactor per call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessageOperationInteractor_Factory implements Factory<MessageOperationInteractor> {
  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MarkOperationsInteractor> markOperationsProvider;

  private final Provider<EmailsActionAnalyticsHandler> handlerProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  public MessageOperationInteractor_Factory(Provider<SharedAccessor> accessorProvider,
      Provider<DataManager> managerProvider, Provider<ConfigurationRepository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<MarkOperationsInteractor> markOperationsProvider,
      Provider<EmailsActionAnalyticsHandler> handlerProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentInteractor> messageContentProvider) {
    this.accessorProvider = accessorProvider;
    this.managerProvider = managerProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.markOperationsProvider = markOperationsProvider;
    this.handlerProvider = handlerProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.messageContentProvider = messageContentProvider;
  }

  @Override
  public MessageOperationInteractor get() {
    // Arguments are evaluated left to right: header info is fetched before message content, whose
    // factory also asks for a HeaderInfoInteractor. A throw from any provider aborts construction
    // and leaves the remaining providers unqueried.
    return newInstance(accessorProvider.get(), managerProvider.get(), repositoryProvider.get(), contextProvider.get(), markOperationsProvider.get(), handlerProvider.get(), headerInfoProvider.get(), messageContentProvider.get());
  }

  public static MessageOperationInteractor newInstance(SharedAccessor accessor,
      DataManager manager, ConfigurationRepository repository, Context context,
      MarkOperationsInteractor markOperations, EmailsActionAnalyticsHandler handler,
      HeaderInfoInteractor headerInfo, MessageContentInteractor messageContent) {
    // newInstance lets callers bypass the providers entirely, for example when constructing the
    // interactor by hand with substitute dependencies. Its argument order has to match the
    // constructor's.
    return new MessageOperationInteractor(accessor, manager, repository, context, markOperations, handler, headerInfo, messageContent);
  }
}
