/*
 * Supplies the SafeAttachInteractor bound under the gallery attach plate provider: get() takes a
 * ConfigurationRepository and a MailAppAnalytics from its providers and forwards them via
 * ViewModelModule.INSTANCE.safeAttachInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeAttachInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvideSafeGalleryAttachPlateInteractorFactory implements Factory<SafeAttachInteractor> {
  private Provider<ConfigurationRepository> repositorySource;

  private Provider<MailAppAnalytics> analyticsSource;

  @Override
  public SafeAttachInteractor get() {
    return provideSafeGalleryAttachPlateInteractor(repositorySource.get(), analyticsSource.get());
  }

  /**
   * The static method's name differs from the module method it calls, safeAttachInteractor; a null
   * from that call raises a NullPointerException instead of reaching the injection site.
   */
  public static SafeAttachInteractor provideSafeGalleryAttachPlateInteractor(
      ConfigurationRepository repository, MailAppAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.safeAttachInteractor(repository, analytics));
  }
}
