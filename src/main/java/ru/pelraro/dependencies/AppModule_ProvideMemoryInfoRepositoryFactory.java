/*
 * Provides a MemoryInfoRepository made from the application Context by AppModule.INSTANCE, with no
 * caching in this class.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.MemoryInfoRepository;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideMemoryInfoRepositoryFactory implements Factory<MemoryInfoRepository> {
  private Provider<Context> contextProvider;

  @Override
  public MemoryInfoRepository get() {
    // Looks up the Context on every call and passes it to the static method.
    return provideMemoryInfoRepository(contextProvider.get());
  }

  public static MemoryInfoRepository provideMemoryInfoRepository(Context context) {
    // checkNotNullFromProvides rejects a null result from createMemoryInfoRepository with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createMemoryInfoRepository(context));
  }
}
