/*
 * Dagger factory for NewAuthorizeComposeSdkStartup: get() resolves the logger and a Context, in
 * that order, and passes them to newInstance, which builds a new instance per call.
 */
package ru.pelraro.setup.action;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NewAuthorizeComposeSdkStartup_Factory implements Factory<NewAuthorizeComposeSdkStartup> {
  private Provider<Logger> loggerProvider;

  private Provider<Context> contextProvider;

  @Override
  public NewAuthorizeComposeSdkStartup get() {
    return newInstance(loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that takes an already resolved logger and context.
   */
  public static NewAuthorizeComposeSdkStartup newInstance(Logger logger, Context context) {
    return new NewAuthorizeComposeSdkStartup(logger, context);
  }
}
