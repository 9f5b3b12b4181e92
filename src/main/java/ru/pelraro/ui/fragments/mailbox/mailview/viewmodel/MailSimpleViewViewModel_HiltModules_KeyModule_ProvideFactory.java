/*
 * Exposes the MailSimpleViewViewModel key string from KeyModule.provide() as a Factory<String> for
 * the KeySet multibinding; get() and the static provideKey() return the same value.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MailSimpleViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Delegates to the static path, so instance and static callers share one null check.
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides throws a NullPointerException if provide() returns null, since a
    // @Provides method without @Nullable may not yield null.
    return Preconditions.checkNotNullFromProvides(MailSimpleViewViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder idiom: INSTANCE is created only when the holder class is first loaded.
   */
  private static final class InstanceHolder {
    private static final MailSimpleViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailSimpleViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
