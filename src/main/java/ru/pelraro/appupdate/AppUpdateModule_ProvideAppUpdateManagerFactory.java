/*
 * Supplies the Play Core AppUpdateManager by passing the application Context from its provider to
 * createAppUpdateManager on the AppUpdateModule Kotlin object.
 */
package ru.pelraro.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppUpdateModule_ProvideAppUpdateManagerFactory implements Factory<AppUpdateManager> {
  private Provider<Context> contextProvider;

  @Override
  public AppUpdateManager get() {
    return newInstance(contextProvider.get());
  }

  public static AppUpdateManager newInstance(Context context) {
    // A null manager from the module is rejected here with a NullPointerException rather than
    // injected. The empty scope metadata marks this binding as unscoped.
    return Preconditions.checkNotNullFromProvides(AppUpdateModule.INSTANCE.createAppUpdateManager(context));
  }
}
