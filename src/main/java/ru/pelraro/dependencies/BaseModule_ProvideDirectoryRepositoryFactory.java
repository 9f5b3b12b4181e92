/*
 * Creates a DirectoryRepository by passing the application Context from contextProvider to
 * BaseModule.INSTANCE, with a null result rejected.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.DirectoryRepository;

/**
 * Marked Singleton in metadata only; this class stores no instance, so any single-instance
 * guarantee lies outside this class.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideDirectoryRepositoryFactory implements Factory<DirectoryRepository> {
  private Provider<Context> contextProvider;

  public static DirectoryRepository provideDirectoryRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDirectoryRepository(context));
  }

  @Override
  public DirectoryRepository get() {
    return provideDirectoryRepository(contextProvider.get());
  }
}
