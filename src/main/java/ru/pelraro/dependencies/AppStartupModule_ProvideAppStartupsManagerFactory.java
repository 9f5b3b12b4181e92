/*
 * Assembles the AppStartupManager from eleven startup-action objects. Each comes from its own
 * provider field and is passed in a fixed order to
 * AppStartupModule.INSTANCE.provideAppStartupManager. The factory holds only providers and no
 * manager, so every get() fetches all eleven actions again and returns a new result from the
 * module. Adding or removing a startup action means changing the field list, the get() call and
 * the static method's parameters together, keeping the positional order identical in all three.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.action.ActivityLifecycleCallbacksAppStartup;
import ru.pelraro.setup.action.AppStatisticSenderStartup;
import ru.pelraro.setup.action.CallerIdentAppStartup;
import ru.pelraro.setup.action.GoogleAnalyticsAppStartup;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.MediascopeAppStartup;
import ru.pelraro.setup.action.NewAuthorizeComposeSdkStartup;
import ru.pelraro.setup.action.PartnershipAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;
import ru.pelraro.setup.action.TranslationsAppStartup;

/**
 * The empty metadata marks this binding as having no qualifier and no scope.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppStartupModule_ProvideAppStartupsManagerFactory implements Factory<AppStartupManager> {
  /**
   * Each of the eleven provider fields below supplies one startup action. The field order matches
   * the argument order used in get().
   */
  private Provider<ShrinkAppStartup> shrinkAppStartupProvider;

  private Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckAppStartupProvider;

  private Provider<SendRadarLogsAppStartup> sendRadarLogsAppStartupProvider;

  private Provider<CallerIdentAppStartup> callerIdentAppStartupProvider;

  private Provider<AppStatisticSenderStartup> appStatisticSenderStartupProvider;

  private Provider<PartnershipAppStartup> partnershipAppStartupProvider;

  private Provider<TranslationsAppStartup> translationsAppStartupProvider;

  private Provider<ActivityLifecycleCallbacksAppStartup> activityLifecycleCallbacksAppStartupProvider;

  private Provider<MediascopeAppStartup> mediascopeAppStartupProvider;

  private Provider<NewAuthorizeComposeSdkStartup> newAuthorizeComposeSdkStartupProvider;

  private Provider<GoogleAnalyticsAppStartup> googleAnalyticsAppStartupProvider;

  @Override
  public AppStartupManager get() {
    // Arguments are evaluated left to right, so the providers are queried from shrink through
    // Google Analytics in the order written. If any provider throws, the later ones are not
    // queried and no manager is built.
    return provideAppStartupsManager(shrinkAppStartupProvider.get(), installedPackagesCheckAppStartupProvider.get(), sendRadarLogsAppStartupProvider.get(), callerIdentAppStartupProvider.get(), appStatisticSenderStartupProvider.get(), partnershipAppStartupProvider.get(), translationsAppStartupProvider.get(), activityLifecycleCallbacksAppStartupProvider.get(), mediascopeAppStartupProvider.get(), newAuthorizeComposeSdkStartupProvider.get(), googleAnalyticsAppStartupProvider.get());
  }

  /**
   * Parameters are positional, and several are distinct types, so passing one in the wrong slot
   * fails to compile. The order must still mirror provideAppStartupManager's signature.
   */
  public static AppStartupManager provideAppStartupsManager(
      ShrinkAppStartup shrinkAppStartup,
      InstalledPackagesCheckAppStartup installedPackagesCheckAppStartup,
      SendRadarLogsAppStartup sendRadarLogsAppStartup, CallerIdentAppStartup callerIdentAppStartup,
      AppStatisticSenderStartup appStatisticSenderStartup,
      PartnershipAppStartup partnershipAppStartup,
      TranslationsAppStartup translationsAppStartup,
      ActivityLifecycleCallbacksAppStartup activityLifecycleCallbacksAppStartup,
      MediascopeAppStartup mediascopeAppStartup, NewAuthorizeComposeSdkStartup newAuthorizeComposeSdkStartup,
      GoogleAnalyticsAppStartup googleAnalyticsAppStartup) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so the
    // startup manager is never null for consumers.
    return Preconditions.checkNotNullFromProvides(AppStartupModule.INSTANCE.provideAppStartupManager(shrinkAppStartup, installedPackagesCheckAppStartup, sendRadarLogsAppStartup, callerIdentAppStartup, appStatisticSenderStartup, partnershipAppStartup, translationsAppStartup, activityLifecycleCallbacksAppStartup, mediascopeAppStartup, newAuthorizeComposeSdkStartup, googleAnalyticsAppStartup));
  }
}
