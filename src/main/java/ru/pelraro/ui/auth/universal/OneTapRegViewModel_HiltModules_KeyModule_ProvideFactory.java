/*
 * Supplies the OneTapRegViewModel key string as a Factory. get delegates to provide, which calls
 * KeyModule.provide and passes the result through checkNotNullFromProvides.
 */
package ru.pelraro.ui.auth.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
   public static String provide() {
      // A null from the module method throws NullPointerException here instead of entering the key
      // set.
      return Preconditions.checkNotNullFromProvides(OneTapRegViewModel_HiltModules.KeyModule.provide());
   }

   @Override
   public String get() {
      return provide();
   }

   /**
    * Holder idiom: INSTANCE is created only when InstanceHolder is first loaded.
    */
   private static final class InstanceHolder {
      private static final OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OneTapRegViewModel_HiltModules_KeyModule_ProvideFactory();
   }
}
