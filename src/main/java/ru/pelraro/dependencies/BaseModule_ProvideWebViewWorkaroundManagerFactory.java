/*
 * Produces the WebViewWorkaroundManager. The Context from contextProvider flows through get into
 * the static method and on to BaseModule, whose result must not be null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.navigation.WebViewWorkaroundManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideWebViewWorkaroundManagerFactory implements Factory<WebViewWorkaroundManager> {
  private Provider<Context> contextProvider;

  @Override
  public WebViewWorkaroundManager get() {
    return provideWebViewWorkaroundManager(contextProvider.get());
  }

  /**
   * Usable without a factory instance. A null from BaseModule surfaces as a NullPointerException
   * from checkNotNullFromProvides.
   */
  public static WebViewWorkaroundManager provideWebViewWorkaroundManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideWebViewWorkaroundManager(context));
  }
}
