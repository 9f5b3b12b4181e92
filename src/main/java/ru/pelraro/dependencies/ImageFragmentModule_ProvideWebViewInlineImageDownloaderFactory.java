/*
 * Supplies a WebViewInlineImageDownloader from a Fragment and MailAnalyticsKt through
 * ImageFragmentModule's shared INSTANCE. Because it needs a Fragment, this binding can only be
 * satisfied where a Fragment is available in the graph.
 */
package ru.pelraro.dependencies;

import androidx.fragment.app.Fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ImageFragmentModule_ProvideWebViewInlineImageDownloaderFactory implements Factory<WebViewInlineImageDownloader> {
  /**
   * Source of the Fragment; its result is cast to the androidx Fragment, so any other object fails
   * with ClassCastException.
   */
  private Provider fragmentProvider;

  private Provider ktProvider;

  public static WebViewInlineImageDownloader provideWebViewInlineImageDownloader(Fragment fragment,
      MailAnalyticsKt analytics) {
    return (WebViewInlineImageDownloader) Preconditions.checkNotNullFromProvides(ImageFragmentModule.INSTANCE.provideWebViewInlineImageDownloader(fragment, analytics));
  }

  @Override
  public WebViewInlineImageDownloader get() {
    return provideWebViewInlineImageDownloader((Fragment) fragmentProvider.get(), (MailAnalyticsKt) ktProvider.get());
  }
}
