/*
 * Exposes IconSettingsInteractorImpl under the IconSettingsInteractor type through
 * GamificationModule's shared INSTANCE. Consumers ask for the interface, and this factory fetches
 * the implementation from implProvider.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.gamification.settings.view.IconSettingsInteractor;
import ru.pelraro.gamification.settings.view.IconSettingsInteractorImpl;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GamificationModule_ProvideIconSettingsInteractorFactory implements Factory<IconSettingsInteractor> {
  private Provider implProvider;

  public static IconSettingsInteractor provideIconSettingsInteractor(
      IconSettingsInteractorImpl impl) {
    // The module's result is checked for null before the cast; a null throws NullPointerException.
    return (IconSettingsInteractor) Preconditions.checkNotNullFromProvides(GamificationModule.INSTANCE.provideIconSettingsInteractor(impl));
  }

  @Override
  public IconSettingsInteractor get() {
    return provideIconSettingsInteractor((IconSettingsInteractorImpl) implProvider.get());
  }
}
