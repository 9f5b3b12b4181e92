/*
 * Builds the navigation effects handler from a logger, a coroutine scope and a coroutine
 * dispatcher through the navigation effects module singleton. The qualifier metadata names
 * ApplicationScope and Default, which set this scope and dispatcher apart from other bindings of
 * the same types.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandler;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"ru.pelraro.dependencies.ApplicationScope", "ru.pelraro.dependencies.Default"})
@DaggerGenerated
public final class NavigationEffectsModule_ProvideNavigationEffectsHandlerFactory implements Factory<NavigationEffectsHandler> {
  private Provider<Logger> loggerProvider;

  private Provider<CoroutineScope> coroutineScopeProvider;

  private Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  @Override
  public NavigationEffectsHandler get() {
    return proxyProvideNavigationEffectsHandler(loggerProvider.get(), coroutineScopeProvider.get(), coroutineDispatcherProvider.get());
  }

  // Takes the scope and dispatcher as separate values, each matched by its own qualifier. A null
  // handler from the module throws NullPointerException.
  public static NavigationEffectsHandler proxyProvideNavigationEffectsHandler(Logger logger,
      CoroutineScope coroutineScope, CoroutineDispatcher coroutineDispatcher) {
    return Preconditions.checkNotNullFromProvides(NavigationEffectsModule.INSTANCE.provideNavigationEffectsHandler(logger, coroutineScope, coroutineDispatcher));
  }
}
