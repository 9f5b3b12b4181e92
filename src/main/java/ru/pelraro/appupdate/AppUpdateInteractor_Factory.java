/*
 * Creates AppUpdateInteractor for Dagger from eight dependencies. On every get() call each
 * dependency is read from its own provider and passed by position to newInstance, which forwards
 * them to the constructor in the same order. The metadata records ViewModelScoped for the bound
 * type and marks the Context as the application context, but this factory itself caches nothing.
 */
package ru.pelraro.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppUpdateInteractor_Factory implements Factory<AppUpdateInteractor> {
  private Provider<Logger> loggerProvider;

  private Provider<Context> contextProvider;

  private Provider<AppUpdateStorage> storageProvider;

  private Provider<AppUpdateAnalytics> analyticsProvider;

  private Provider<ActivityLifecycleHandler> handlerProvider;

  private Provider<AppUpdateManager> managerProvider;

  private Provider<AsserterConfigFactory> factoryProvider;

  private Provider<AppUpdateRuleProvider> ruleProvider;

  @Override
  public AppUpdateInteractor get() {
    // This argument order must match the parameter list of newInstance. All eight types differ, so
    // a swapped pair fails to compile instead of wiring the wrong object.
    return newInstance(loggerProvider.get(), contextProvider.get(), storageProvider.get(), analyticsProvider.get(), handlerProvider.get(), managerProvider.get(), factoryProvider.get(), ruleProvider.get());
  }

  public static AppUpdateInteractor newInstance(Logger logger, Context context,
      AppUpdateStorage storage, AppUpdateAnalytics analytics, ActivityLifecycleHandler handler,
      AppUpdateManager manager, AsserterConfigFactory factory, AppUpdateRuleProvider ruleProvider) {
    return new AppUpdateInteractor(logger, context, storage, analytics, handler, manager, factory, ruleProvider);
  }
}
