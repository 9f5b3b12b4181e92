/*
 * Fills VKIDBindPromo's dataManager field from a provider. injectMembers asks the provider for an
 * instance on each call and hands it to the static setter.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.content.DataManager;

@QualifierMetadata
@DaggerGenerated
public final class VKIDBindPromo_MembersInjector implements MembersInjector<VKIDBindPromo> {
  private final Provider<DataManager> dataManagerProvider;

  public VKIDBindPromo_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(VKIDBindPromo instance) {
    injectDataManager(instance, this.dataManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds a DataManager can set the field without a provider. The
   * field must be visible from this package.
   */
  public static void injectDataManager(VKIDBindPromo instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
