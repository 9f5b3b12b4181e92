package ru.pelraro.stories.ui.pager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.util.log.Logger;

@QualifierMetadata
@DaggerGenerated
public final class StoryViewerActivity_MembersInjector implements MembersInjector<StoryViewerActivity> {
  /**
   * Writes the field directly, so `logger` must not be private in StoryViewerActivity.
   */
  public static void injectLogger(StoryViewerActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
