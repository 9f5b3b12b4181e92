/*
 * Fills the logger field of an already created StoryViewerActivity. injectMembers takes a value
 * from the provider on every call and hands it to injectLogger, which writes the field directly.
 * The field must therefore be visible from this package.
 */
package ru.pelraro.stories.ui.pager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
public final class StoryViewerActivity_MembersInjector implements MembersInjector<StoryViewerActivity> {
  private final Provider<Logger> loggerProvider;

  public StoryViewerActivity_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<StoryViewerActivity> create(Provider<Logger> loggerProvider) {
    return new StoryViewerActivity_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(StoryViewerActivity instance) {
    injectLogger(instance, loggerProvider.get());
  }

  /**
   * Static so the logger can be set without a provider, for example with a value the caller
   * already holds.
   */
  public static void injectLogger(StoryViewerActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
