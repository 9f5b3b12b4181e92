/*
 * Populates LaunchIconDialog's analytics and interactor fields: injectMembers pulls one value from
 * each provider and passes it to the matching static setter, which assigns the field directly, so
 * those fields must be accessible within this package.
 */
package ru.pelraro.gamification.settings.view.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.gamification.GamificationAnalytics;
import ru.pelraro.gamification.settings.view.IconSettingsInteractor;

@DaggerGenerated
@QualifierMetadata
public final class LaunchIconDialog_MembersInjector implements MembersInjector<LaunchIconDialog> {
  private Provider<GamificationAnalytics> analyticsProvider;

  private Provider<IconSettingsInteractor> interactorProvider;

  @Override
  public void injectMembers(LaunchIconDialog instance) {
    injectAnalytics(instance, analyticsProvider.get());
    // Runs after analytics is set; the setters do no null checks and store whatever the providers
    // return.
    injectInteractor(instance, interactorProvider.get());
  }

  public static void injectAnalytics(LaunchIconDialog instance, GamificationAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectInteractor(LaunchIconDialog instance, IconSettingsInteractor interactor) {
    instance.interactor = interactor;
  }
}
