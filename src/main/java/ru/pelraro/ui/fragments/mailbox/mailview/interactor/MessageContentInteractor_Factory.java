/*
 * Dagger factory for MessageContentInteractor, built from the view-model scope, SharedAccessor,
 * DataManager, a Context, a Logger, analytics, a HeaderInfoInteractor and a
 * MessageContentRepository. get() asks each provider once per call in field order, and newInstance
 * hands the values positionally to the constructor. Many factories in this package depend on
 * MessageContentInteractor, so a failure in any provider here propagates into building those
 * interactors too.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.MessageContentRepository;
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
public final class MessageContentInteractor_Factory implements Factory<MessageContentInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentRepository> repositoryProvider;

  public MessageContentInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<DataManager> managerProvider,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentRepository> repositoryProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.managerProvider = managerProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MessageContentInteractor get() {
    // headerInfoProvider is resolved before repositoryProvider. Since no instance is cached, two
    // get() calls return two interactors unless the component scopes the binding.
    return newInstance(scopeProvider.get(), accessorProvider.get(), managerProvider.get(), contextProvider.get(), loggerProvider.get(), analyticsProvider.get(), headerInfoProvider.get(), repositoryProvider.get());
  }

  public static MessageContentInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, DataManager manager, Context context, Logger logger,
      MailAppAnalytics analytics, HeaderInfoInteractor headerInfo,
      MessageContentRepository repository) {
    return new MessageContentInteractor(scope, accessor, manager, context, logger, analytics, headerInfo, repository);
  }
}
