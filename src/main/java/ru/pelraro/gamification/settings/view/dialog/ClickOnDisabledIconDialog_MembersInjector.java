/*
 * Fills the analytics and interactor fields of ClickOnDisabledIconDialog: injectMembers fetches
 * one value from each provider and hands it to the matching static setter, which writes the field
 * directly. The fields must therefore be visible to this package.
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
public final class ClickOnDisabledIconDialog_MembersInjector implements MembersInjector<ClickOnDisabledIconDialog> {
  private Provider<GamificationAnalytics> analyticsProvider;

  private Provider<IconSettingsInteractor> interactorProvider;

  @Override
  public void injectMembers(ClickOnDisabledIconDialog instance) {
    // Analytics is assigned before the interactor; each static setter can also be called on its
    // own.
    injectAnalytics(instance, analyticsProvider.get());
    injectInteractor(instance, interactorProvider.get());
  }

  public static void injectAnalytics(ClickOnDisabledIconDialog instance,
      GamificationAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectInteractor(ClickOnDisabledIconDialog instance,
      IconSettingsInteractor interactor) {
    instance.interactor = interactor;
  }
}
