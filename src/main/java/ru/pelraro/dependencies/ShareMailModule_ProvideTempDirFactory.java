/*
 * Supplies a File tagged with the ShareMailTempDir qualifier. get() takes a DirectoryRepository
 * from repositoryProvider and passes it to the module's provideTempDir.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;

import javax.inject.Provider;

import ru.pelraro.util.DirectoryRepository;

@DaggerGenerated
@QualifierMetadata("ru.pelraro.dependencies.ShareMailTempDir")
@ScopeMetadata
public final class ShareMailModule_ProvideTempDirFactory implements Factory<File> {
  private Provider<DirectoryRepository> repositoryProvider;

  @Override
  public File get() {
    // The provider is read again on every get(), and this class keeps no File between calls.
    return provideTempDir(repositoryProvider.get());
  }

  public static File provideTempDir(DirectoryRepository repository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null File.
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideTempDir(repository));
  }
}
