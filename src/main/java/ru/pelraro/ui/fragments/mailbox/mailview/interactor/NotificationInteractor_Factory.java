/*
 * Dagger factory that builds a NotificationInteractor from a HeaderInfoInteractor alone: get()
 * fetches it from the provider and newInstance passes it to the constructor, creating a new
 * instance per call without the SharedViewModelScope that most neighbouring factories take.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationInteractor_Factory implements Factory<NotificationInteractor> {
  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  public NotificationInteractor_Factory(Provider<HeaderInfoInteractor> headerInfoProvider) {
    this.headerInfoProvider = headerInfoProvider;
  }

  @Override
  public NotificationInteractor get() {
    return newInstance(headerInfoProvider.get());
  }

  public static NotificationInteractor newInstance(HeaderInfoInteractor headerInfo) {
    return new NotificationInteractor(headerInfo);
  }
}
