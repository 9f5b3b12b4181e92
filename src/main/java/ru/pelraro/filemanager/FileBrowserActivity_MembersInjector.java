/*
 * Dagger members injector for FileBrowserActivity. Its static injectAnalytics assigns the
 * package-private analytics field directly, which works because both classes share a package.
 */
package ru.pelraro.filemanager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FileBrowserActivity_MembersInjector implements MembersInjector<FileBrowserActivity> {
  @Override
  public void injectMembers(FileBrowserActivity instance) {
  }

  public static void injectAnalytics(FileBrowserActivity instance, FileManagerAnalytic analytics) {
    instance.analytics = analytics;
  }
}
