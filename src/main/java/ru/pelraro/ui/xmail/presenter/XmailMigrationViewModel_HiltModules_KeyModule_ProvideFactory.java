/*
 * Exposes the view-model key string from KeyModule.provide as an injectable factory. get delegates
 * to the static provide, which passes the module's result through checkNotNullFromProvides to
 * reject a null and then casts it back to String.
 */
package ru.pelraro.ui.xmail.presenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class XmailMigrationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return (String) Preconditions.checkNotNullFromProvides(XmailMigrationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this nested class only when INSTANCE is first read, so the shared factory
   * object is created lazily.
   */
  private static final class InstanceHolder {
    private static final XmailMigrationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new XmailMigrationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
