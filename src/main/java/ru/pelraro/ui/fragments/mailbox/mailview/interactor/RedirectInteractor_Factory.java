/*
 * Dagger factory that builds a RedirectInteractor from the view-model scope, a Context, an
 * analytics handler and the header-info and message-content interactors. get() resolves the five
 * providers in that order, and newInstance passes them to the constructor, creating a new instance
 * per call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RedirectInteractor_Factory implements Factory<RedirectInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EmailsActionAnalyticsHandler> handlerProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  public RedirectInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Context> contextProvider, Provider<EmailsActionAnalyticsHandler> handlerProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentInteractor> messageContentProvider) {
    this.scopeProvider = scopeProvider;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.messageContentProvider = messageContentProvider;
  }

  @Override
  public RedirectInteractor get() {
    // HeaderInfoInteractor is requested before MessageContentInteractor, whose factory also takes
    // one. Whether the two share an instance depends on the component's scoping, since this
    // factory caches nothing.
    return newInstance(scopeProvider.get(), contextProvider.get(), handlerProvider.get(), headerInfoProvider.get(), messageContentProvider.get());
  }

  public static RedirectInteractor newInstance(SharedViewModelScope scope, Context context,
      EmailsActionAnalyticsHandler handler, HeaderInfoInteractor headerInfo,
      MessageContentInteractor messageContent) {
    return new RedirectInteractor(scope, context, handler, headerInfo, messageContent);
  }
}
