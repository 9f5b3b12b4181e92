/*
 * Creates IconSettingsViewModel instances: get takes an IconSettingsInteractor from its provider,
 * and newInstance passes it straight to the view model constructor, so each call yields a new view
 * model.
 */
package ru.pelraro.gamification.settings.view;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IconSettingsViewModel_Factory implements Factory<IconSettingsViewModel> {
  private Provider<IconSettingsInteractor> interactorProvider;

  @Override
  public IconSettingsViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static IconSettingsViewModel newInstance(IconSettingsInteractor interactor) {
    return new IconSettingsViewModel(interactor);
  }
}
