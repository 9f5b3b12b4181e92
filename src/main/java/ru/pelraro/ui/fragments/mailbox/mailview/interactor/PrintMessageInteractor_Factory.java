/*
 * Dagger factory that assembles a PrintMessageInteractor from ten providers, the most in this
 * package: the view-model scope, SharedAccessor, a Context, DirectoryRepository, DataManager, a
 * Logger, a PermissionChecker, an analytics handler and the header-info and message-content
 * interactors. get() asks each provider once in declaration order, and newInstance forwards the
 * values positionally to the constructor, returning a new interactor every call. Nothing is stored
 * beyond the providers.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrintMessageInteractor_Factory implements Factory<PrintMessageInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DirectoryRepository> repositoryProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<Logger> loggerProvider;

  // The same PermissionChecker type also feeds FileBrowserInteractor. Whether both receive one
  // instance depends on how the component scopes that binding.
  private final Provider<PermissionChecker> checkerProvider;

  private final Provider<EmailsActionAnalyticsHandler> handlerProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  public PrintMessageInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<Context> contextProvider,
      Provider<DirectoryRepository> repositoryProvider, Provider<DataManager> managerProvider,
      Provider<Logger> loggerProvider, Provider<PermissionChecker> checkerProvider,
      Provider<EmailsActionAnalyticsHandler> handlerProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentInteractor> messageContentProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
    this.loggerProvider = loggerProvider;
    this.checkerProvider = checkerProvider;
    this.handlerProvider = handlerProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.messageContentProvider = messageContentProvider;
  }

  @Override
  public PrintMessageInteractor get() {
    // Evaluation runs left to right across all ten providers. An exception from an early one, such
    // as the context or directory repository, stops construction before the later interactors are
    // obtained.
    return newInstance(scopeProvider.get(), accessorProvider.get(), contextProvider.get(), repositoryProvider.get(), managerProvider.get(), loggerProvider.get(), checkerProvider.get(), handlerProvider.get(), headerInfoProvider.get(), messageContentProvider.get());
  }

  public static PrintMessageInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, Context context, DirectoryRepository repository,
      DataManager manager, Logger logger, PermissionChecker checker,
      EmailsActionAnalyticsHandler handler, HeaderInfoInteractor headerInfo,
      MessageContentInteractor messageContent) {
    // The argument order must mirror the constructor exactly. Because every parameter type
    // differs, a misordering fails at compile time rather than at run time.
    return new PrintMessageInteractor(scope, accessor, context, repository, manager, logger, checker, handler, headerInfo, messageContent);
  }
}
