/*
 * Creates MediascopeAppHandler from a MediascopeTracker and an AppInfoProvider. The handler itself
 * is unscoped, but the tracker and AppInfoProvider bindings carry singleton metadata, so separate
 * handlers can share those objects when the component caches them.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeAppHandler_Factory implements Factory<MediascopeAppHandler> {
  private Provider<MediascopeTracker> trackerProvider;

  private Provider<AppInfoProvider> appInfoProvider;

  @Override
  public MediascopeAppHandler get() {
    return newInstance(trackerProvider.get(), appInfoProvider.get());
  }

  public static MediascopeAppHandler newInstance(MediascopeTracker tracker,
      AppInfoProvider appInfoProvider) {
    return new MediascopeAppHandler(tracker, appInfoProvider);
  }
}
