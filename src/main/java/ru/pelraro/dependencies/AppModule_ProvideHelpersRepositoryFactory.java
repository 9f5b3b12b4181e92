package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.helpers.HelpersRepository;

/**
 * Dagger factory for HelpersRepository. It keeps no instance, so every get() asks
 * AppModule.INSTANCE to build one from the current Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideHelpersRepositoryFactory implements Factory<HelpersRepository> {
  private Provider<Context> contextProvider;

  @Override
  public HelpersRepository get() {
    return provideHelpersRepository(contextProvider.get());
  }

  /**
   * Static entry point: a caller that already holds a Context can build the repository without a
   * factory instance.
   */
  public static HelpersRepository provideHelpersRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createHelpersRepository(context));
  }
}
