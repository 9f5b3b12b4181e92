/*
 * Builds a SaveToCloudInteractor, marked ViewModelScoped in its metadata, from five dependencies:
 * the shared view-model scope, the configuration repository, the application Context, the
 * analytics object and the message content interactor. get fetches each from its provider in that
 * order, and newInstance forwards them unchanged to the constructor. The factory keeps no
 * instance, so holding one per view model is up to the component that owns the scope.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SaveToCloudInteractor_Factory implements Factory<SaveToCloudInteractor> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  // Bound under ApplicationContext, so this yields the application-level Context.
  private Provider<Context> contextProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  @Override
  public SaveToCloudInteractor get() {
    return newInstance(sharedViewModelScopeProvider.get(), configurationRepositoryProvider.get(), contextProvider.get(), mailAppAnalyticsProvider.get(), messageContentInteractorProvider.get());
  }

  public static SaveToCloudInteractor newInstance(SharedViewModelScope sharedViewModelScope,
      ConfigurationRepository configurationRepository, Context context,
      MailAppAnalytics mailAppAnalytics, MessageContentInteractor messageContentInteractor) {
    return new SaveToCloudInteractor(sharedViewModelScope, configurationRepository, context, mailAppAnalytics, messageContentInteractor);
  }
}
