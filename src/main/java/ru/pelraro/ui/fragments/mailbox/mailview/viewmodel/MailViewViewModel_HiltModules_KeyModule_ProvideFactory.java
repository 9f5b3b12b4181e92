/*
 * Wraps KeyModule.provide() for MailViewViewModel as a Factory<String> feeding the KeySet
 * multibinding; get() and the static provideKey() return the same string.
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
public final class MailViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Routes through the static method so both access paths apply the same null check.
    return provideKey();
  }

  public static String provideKey() {
    // Throws a NullPointerException if provide() returns null, because a non-@Nullable @Provides
    // result may not be null.
    return Preconditions.checkNotNullFromProvides(MailViewViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is built only when this nested class is first loaded.
   */
  private static final class InstanceHolder {
    private static final MailViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
