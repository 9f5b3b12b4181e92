/*
 * Assembles ShareMailInteractor for Dagger from thirteen providers: the view-model scope, shared
 * accessor, header and message-content interactors, link provider, share configuration, analytics,
 * data manager, clipboard repository, logger, share repository, time source and the message-ready
 * interactor. The constructor only stores the providers; nothing is resolved until get(), which
 * pulls every value and forwards them to newInstance. Any change to ShareMailInteractor's
 * constructor has to be mirrored, in the same order, in the field list, this constructor, get()
 * and newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.domain.repository.ClipboardRepository;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.MessageReadyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

/**
 * A {@link Factory} for {@link ShareMailInteractor}.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ShareMailInteractor_Factory implements Factory<ShareMailInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<HeaderInfoInteractor> headerInteractorProvider;

  private final Provider<MessageContentInteractor> messageContentInteractorProvider;

  /**
   * The field name doubles the word because the dependency type is LinkProvider; this is the
   * Provider that yields it.
   */
  private final Provider<LinkProvider> linkProviderProvider;

  /**
   * Injects the nested ShareMailConfig type directly, so the interactor receives only the
   * share-mail part of Configuration rather than the whole object.
   */
  private final Provider<Configuration.ShareMailConfig> configProvider;

  private final Provider<ShareMailAnalytics> analyticsProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<ClipboardRepository> clipboardRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * This is distinct from the clipboard repository above; it is the share package's own
   * ShareMailRepository type.
   */
  private final Provider<ShareMailRepository> repositoryProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  /**
   * Another interactor is supplied as a dependency, so resolving this factory also resolves
   * MessageReadyInteractor.
   */
  private final Provider<MessageReadyInteractor> messageReadyInteractorProvider;

  public ShareMailInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider,
      Provider<HeaderInfoInteractor> headerInteractorProvider,
      Provider<MessageContentInteractor> messageContentInteractorProvider,
      Provider<LinkProvider> linkProviderProvider, Provider<Configuration.ShareMailConfig> configProvider,
      Provider<ShareMailAnalytics> analyticsProvider, Provider<DataManager> managerProvider,
      Provider<ClipboardRepository> clipboardRepositoryProvider, Provider<Logger> loggerProvider,
      Provider<ShareMailRepository> repositoryProvider,
      Provider<TimeProvider> timeProviderProvider,
      Provider<MessageReadyInteractor> messageReadyInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.headerInteractorProvider = headerInteractorProvider;
    this.messageContentInteractorProvider = messageContentInteractorProvider;
    this.linkProviderProvider = linkProviderProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
    this.managerProvider = managerProvider;
    this.clipboardRepositoryProvider = clipboardRepositoryProvider;
    this.loggerProvider = loggerProvider;
    this.repositoryProvider = repositoryProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.messageReadyInteractorProvider = messageReadyInteractorProvider;
  }

  @Override
  public ShareMailInteractor get() {
    // Resolves all thirteen providers left to right on every call and returns a new interactor. An
    // exception from any provider aborts construction before the constructor runs.
    return newInstance(scopeProvider.get(), accessorProvider.get(), headerInteractorProvider.get(), messageContentInteractorProvider.get(), linkProviderProvider.get(), configProvider.get(), analyticsProvider.get(), managerProvider.get(), clipboardRepositoryProvider.get(), loggerProvider.get(), repositoryProvider.get(), timeProviderProvider.get(), messageReadyInteractorProvider.get());
  }

  /**
   * Static path for callers that already hold the dependencies. The parameter order mirrors get()
   * and the constructor exactly.
   */
  public static ShareMailInteractor newInstance(SharedViewModelScope scope, SharedAccessor accessor,
      HeaderInfoInteractor headerInteractor, MessageContentInteractor messageContentInteractor,
      LinkProvider linkProvider, Configuration.ShareMailConfig config, ShareMailAnalytics analytics,
      DataManager manager, ClipboardRepository clipboardRepository, Logger logger,
      ShareMailRepository repository, TimeProvider timeProvider,
      MessageReadyInteractor messageReadyInteractor) {
    return new ShareMailInteractor(scope, accessor, headerInteractor, messageContentInteractor, linkProvider, config, analytics, manager, clipboardRepository, logger, repository, timeProvider, messageReadyInteractor);
  }
}
