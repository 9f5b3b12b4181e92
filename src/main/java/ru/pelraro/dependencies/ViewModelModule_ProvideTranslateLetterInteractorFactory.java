/*
 * Builds a TranslateLetterInteractor from eleven dependencies: a shared view-model scope and
 * accessor, the application Context, mail data, analytics, SharedPreferences, configuration, a
 * coroutine dispatcher, and three mail-view interactors for header info, message content and
 * message body. get() resolves all eleven providers in declaration order and passes them to
 * provideTranslateLetterInteractor, which forwards them to ViewModelModule.INSTANCE and rejects
 * null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;

/**
 * ScopeMetadata names Hilt's ViewModelScoped, yet this class caches nothing: each get() calls the
 * module again, so reuse within one view model has to come from whatever holds this factory.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ViewModelModule_ProvideTranslateLetterInteractorFactory implements Factory<TranslateLetterInteractor> {
  private Provider<SharedViewModelScope> scopeSource;

  private Provider<SharedAccessor> accessorSource;

  private Provider<Context> contextSource;

  private Provider<DataManager> dataManagerSource;

  private Provider<MailAppAnalytics> analyticsSource;

  /**
   * SharedPreferences arrive unqualified, since QualifierMetadata lists only ApplicationContext,
   * so the binding resolved is whichever SharedPreferences the graph provides without a qualifier.
   */
  private Provider<SharedPreferences> preferencesSource;

  private Provider<ConfigurationRepository> repositorySource;

  private Provider<CoroutineDispatcher> dispatcherSource;

  private Provider<HeaderInfoInteractor> headerInfoSource;

  private Provider<MessageContentInteractor> messageContentSource;

  private Provider<MessageBodyInteractor> messageBodySource;

  /**
   * Pulls the three mail-view interactors last, after the infrastructure dependencies, matching
   * the module method's parameter order.
   */
  @Override
  public TranslateLetterInteractor get() {
    return provideTranslateLetterInteractor(scopeSource.get(), accessorSource.get(), contextSource.get(), dataManagerSource.get(), analyticsSource.get(), preferencesSource.get(), repositorySource.get(), dispatcherSource.get(), headerInfoSource.get(), messageContentSource.get(), messageBodySource.get());
  }

  public static TranslateLetterInteractor provideTranslateLetterInteractor(
      SharedViewModelScope scope, SharedAccessor accessor, Context context,
      DataManager dataManager, MailAppAnalytics analytics, SharedPreferences preferences,
      ConfigurationRepository repository, CoroutineDispatcher dispatcher,
      HeaderInfoInteractor headerInfoInteractor,
      MessageContentInteractor messageContentInteractor,
      MessageBodyInteractor messageBodyInteractor) {
    // A null result triggers NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.translateLetterInteractor(scope, accessor, context, dataManager, analytics, preferences, repository, dispatcher, headerInfoInteractor, messageContentInteractor, messageBodyInteractor));
  }
}
