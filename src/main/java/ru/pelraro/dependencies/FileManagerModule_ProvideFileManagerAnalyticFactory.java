/*
 * Supplies FileManagerAnalytic from MailAnalytics. Unlike the CsatModule factories, it calls a
 * FileManagerModule held as an instance, so that module object must be present before get() runs.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.filemanager.FileManagerAnalytic;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FileManagerModule_ProvideFileManagerAnalyticFactory implements Factory<FileManagerAnalytic> {
  private FileManagerModule moduleInstance;

  private Provider analyticsProvider;

  /**
   * Takes the module as an argument so direct callers can pass their own instance; the same
   * non-null check applies as in get().
   */
  public static FileManagerAnalytic provideFileManagerAnalytic(FileManagerModule instance,
      MailAnalytics analytics) {
    return (FileManagerAnalytic) Preconditions.checkNotNullFromProvides(instance.provideFileManagerAnalytic(analytics));
  }

  @Override
  public FileManagerAnalytic get() {
    return provideFileManagerAnalytic(moduleInstance, (MailAnalytics) analyticsProvider.get());
  }
}
