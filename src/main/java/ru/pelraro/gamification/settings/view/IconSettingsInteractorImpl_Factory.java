/*
 * Creates IconSettingsInteractorImpl by constructor injection: get takes a Context, analytics,
 * repository and router from four providers and passes them to newInstance, which calls the
 * constructor directly. The qualifier metadata names the application-context qualifier, so the
 * injected Context is the application one.
 */
package ru.pelraro.gamification.settings.view;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gamification.ChallengeRepository;
import ru.pelraro.gamification.GamificationAnalytics;
import ru.pelraro.kit.routing.Router;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class IconSettingsInteractorImpl_Factory implements Factory<IconSettingsInteractorImpl> {
  private Provider<Context> contextProvider;

  private Provider<GamificationAnalytics> analyticsProvider;

  private Provider<ChallengeRepository> repositoryProvider;

  private Provider<Router> routerProvider;

  @Override
  public IconSettingsInteractorImpl get() {
    // Argument order must match the constructor's parameter order: context, analytics, repository,
    // then router.
    return newInstance(contextProvider.get(), analyticsProvider.get(), repositoryProvider.get(), routerProvider.get());
  }

  public static IconSettingsInteractorImpl newInstance(Context context,
      GamificationAnalytics analytics, ChallengeRepository repository, Router router) {
    return new IconSettingsInteractorImpl(context, analytics, repository, router);
  }
}
