/*
 * Supplies the Logger bound under the StoriesLogger qualifier without taking any inputs: get()
 * forwards to provideStoriesLogger, which calls createLogger on StoriesDependenciesModule.INSTANCE
 * and rejects a null result.
 */
package ru.pelraro.dependencies.stories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.dependencies.stories.StoriesLogger")
@ScopeMetadata
public final class StoriesDependenciesModule_ProvideStoriesLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return provideStoriesLogger();
  }

  public static Logger provideStoriesLogger() {
    return (Logger) Preconditions.checkNotNullFromProvides(StoriesDependenciesModule.INSTANCE.createLogger());
  }

  /**
   * The JVM initializes this holder class only on first access to INSTANCE, so the shared factory
   * object is created lazily.
   */
  private static final class InstanceHolder {
    private static final StoriesDependenciesModule_ProvideStoriesLoggerFactory INSTANCE = new StoriesDependenciesModule_ProvideStoriesLoggerFactory();
  }
}
