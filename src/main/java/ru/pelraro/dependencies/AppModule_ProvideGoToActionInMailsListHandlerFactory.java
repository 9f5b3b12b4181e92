/*
 * Builds a GoToActionInMailsListHandler for Dagger from a ConfigurationRepository and a Navigator.
 * get() reads the configuration provider, then the navigator provider. provideInstance passes both
 * to the AppModule creation method and throws NullPointerException if it returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.navigation.Navigator;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideGoToActionInMailsListHandlerFactory implements Factory<GoToActionInMailsListHandler> {
  private Provider<ConfigurationRepository> configRepositoryProvider;

  private Provider<Navigator> navigatorProvider;

  @Override
  public GoToActionInMailsListHandler get() {
    return provideInstance(this.configRepositoryProvider.get(), this.navigatorProvider.get());
  }

  /**
   * @see AppModule#createGoToActionInMailsListHandler(ConfigurationRepository, Navigator)
   * @see Preconditions#f
   */
  public static GoToActionInMailsListHandler provideInstance(
      ConfigurationRepository configRepository, Navigator navigator) {
    // Because provideInstance is public and static, code holding both dependencies can build a
    // handler without the factory and still get the same null check.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createGoToActionInMailsListHandler(configRepository, navigator));
  }
}
