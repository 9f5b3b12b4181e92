/*
 * Dagger factory for TranslationsAppStartup. get() resolves a Context, the configuration repo
 * manager, the configuration repository and the string resources replacer, in that order, and
 * passes them to newInstance, which constructs a new instance on every call.
 */
package ru.pelraro.setup.action;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cache.StringResourcesReplacer;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TranslationsAppStartup_Factory implements Factory<TranslationsAppStartup> {
  private Provider<Context> contextProvider;

  private Provider<InitConfigurationRepoManager> managerProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<StringResourcesReplacer> replacerProvider;

  @Override
  public TranslationsAppStartup get() {
    return newInstance(contextProvider.get(), managerProvider.get(), repositoryProvider.get(), replacerProvider.get());
  }

  /**
   * Static entry point for callers holding all four dependencies already; the argument order
   * matches the constructor.
   */
  public static TranslationsAppStartup newInstance(Context context,
      InitConfigurationRepoManager manager, ConfigurationRepository repository,
      StringResourcesReplacer replacer) {
    return new TranslationsAppStartup(context, manager, repository, replacer);
  }
}
