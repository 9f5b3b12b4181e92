/*
 * Builds a SendersHintInteractor from the application Context and a ConfigurationRepository,
 * resolving both in get() and delegating through the static provider to ViewModelModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintInteractor;

/**
 * QualifierMetadata records Hilt's ApplicationContext qualifier, so the Context from contextSource
 * is the application-wide one, not an activity context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ViewModelModule_ProvideSendersHintInteractorFactory implements Factory<SendersHintInteractor> {
  private Provider<Context> contextSource;

  private Provider<ConfigurationRepository> repositorySource;

  @Override
  public SendersHintInteractor get() {
    return provideSendersHintInteractor(contextSource.get(), repositorySource.get());
  }

  public static SendersHintInteractor provideSendersHintInteractor(Context context,
      ConfigurationRepository repository) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.sendersHintInteractor(context, repository));
  }
}
