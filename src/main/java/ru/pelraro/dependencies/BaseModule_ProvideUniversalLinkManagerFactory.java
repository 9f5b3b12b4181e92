/*
 * Assembles the UniversalLinkManager from three inputs: the application Context, MailAppAnalytics
 * and ConfigurationRepository. get resolves each through its provider, and the static method
 * passes them to BaseModule.provideUniversalLinkManager and null-checks the manager.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.universallink.UniversalLinkManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideUniversalLinkManagerFactory implements Factory<UniversalLinkManager> {
  private Provider<Context> contextProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public UniversalLinkManager get() {
    // The providers resolve left to right: Context, then analytics, then repository. Each get call
    // repeats all three lookups and builds through BaseModule again.
    return provideUniversalLinkManager(contextProvider.get(), analyticsProvider.get(), repositoryProvider.get());
  }

  /**
   * The argument order here and in the BaseModule call must stay context, analytics, repository.
   */
  public static UniversalLinkManager provideUniversalLinkManager(Context context,
      MailAppAnalytics analytics, ConfigurationRepository repository) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideUniversalLinkManager(context, analytics, repository));
  }
}
