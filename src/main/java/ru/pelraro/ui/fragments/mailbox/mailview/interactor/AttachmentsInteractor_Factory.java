/*
 * Dagger factory that builds an AttachmentsInteractor from nine providers, one of them a Context.
 * get() pulls a value from each provider in field order and forwards them positionally to
 * newInstance, which only calls the constructor. Nothing is cached, so each call returns a new
 * interactor. The dependencies tie attachment handling to message content and to
 * FileBrowserInteractor, which this package builds from the view-model scope, SharedAccessor and
 * PermissionChecker.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttachmentsInteractor_Factory implements Factory<AttachmentsInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  private final Provider<FileBrowserInteractor> fileBrowserProvider;

  public AttachmentsInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<Context> contextProvider,
      Provider<DataManager> managerProvider, Provider<Logger> loggerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<ConfigurationRepository> repositoryProvider,
      Provider<MessageContentInteractor> messageContentProvider,
      Provider<FileBrowserInteractor> fileBrowserProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.repositoryProvider = repositoryProvider;
    this.messageContentProvider = messageContentProvider;
    this.fileBrowserProvider = fileBrowserProvider;
  }

  @Override
  public AttachmentsInteractor get() {
    // Providers are queried left to right, and a throw from any of them stops construction before
    // the remaining providers are touched. This factory does not check for null, so any such check
    // falls to the constructor.
    return newInstance(scopeProvider.get(), accessorProvider.get(), contextProvider.get(), managerProvider.get(), loggerProvider.get(), analyticsProvider.get(), repositoryProvider.get(), messageContentProvider.get(), fileBrowserProvider.get());
  }

  public static AttachmentsInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, Context context, DataManager manager, Logger logger,
      MailAppAnalytics analytics, ConfigurationRepository repository,
      MessageContentInteractor messageContent, FileBrowserInteractor fileBrowser) {
    return new AttachmentsInteractor(scope, accessor, context, manager, logger, analytics, repository, messageContent, fileBrowser);
  }
}
