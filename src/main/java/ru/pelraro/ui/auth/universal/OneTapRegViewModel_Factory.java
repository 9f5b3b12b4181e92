/*
 * Builds OneTapRegViewModel. get takes one VkSdkProvider from the stored provider and passes it to
 * newInstance, which calls the constructor.
 */
package ru.pelraro.ui.auth.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class OneTapRegViewModel_Factory implements Factory<OneTapRegViewModel> {
   private Provider<VkSdkProvider> vkSdkProvider;

   /**
    * Static path that takes the dependency directly, for callers that already hold a VkSdkProvider
    * value.
    */
   public static OneTapRegViewModel newInstance(VkSdkProvider vkSdkProvider) {
      return new OneTapRegViewModel(vkSdkProvider);
   }

   @Override
   public OneTapRegViewModel get() {
      return newInstance(this.vkSdkProvider.get());
   }
}
