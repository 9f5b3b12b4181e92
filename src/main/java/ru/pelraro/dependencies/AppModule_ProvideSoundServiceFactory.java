/*
 * Provides a SoundService made from the application Context by AppModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.sound.SoundService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideSoundServiceFactory implements Factory<SoundService> {
  private Provider<Context> contextProvider;

  @Override
  public SoundService get() {
    // The Context is looked up on each call, and the service is not cached.
    return provideSoundService(contextProvider.get());
  }

  public static SoundService provideSoundService(Context context) {
    // checkNotNullFromProvides rejects a null service with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createSoundService(context));
  }
}
