/*
 * Exposes the WebViewErrorAnalytics interface by taking the concrete WebViewErrorAnalyticsImpl
 * from its provider and passing it through AppModule.INSTANCE.createWebViewErrorAnalytics.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.WebViewErrorAnalytics;
import ru.pelraro.analytics.WebViewErrorAnalyticsImpl;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideWebViewErrorAnalyticsFactory implements Factory<WebViewErrorAnalytics> {
  /**
   * Source of the implementation type; consumers of this factory see only the interface type
   * returned by get().
   */
  private Provider<WebViewErrorAnalyticsImpl> webViewErrorAnalyticsImplProvider;

  @Override
  public WebViewErrorAnalytics get() {
    return provideWebViewErrorAnalytics(webViewErrorAnalyticsImplProvider.get());
  }

  public static WebViewErrorAnalytics provideWebViewErrorAnalytics(
      WebViewErrorAnalyticsImpl webViewErrorAnalyticsImpl) {
    // The return value is typed as the interface, and a null from the module triggers a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createWebViewErrorAnalytics(webViewErrorAnalyticsImpl));
  }
}
