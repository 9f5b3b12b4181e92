/*
 * Supplies the string key under which Hilt files MessageLoadErrorViewModel in its view-model map.
 * Both get and the static provideKey return KeyModule.provide(), and Dagger's null check turns a
 * null result into an exception.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MessageLoadErrorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides(MessageLoadErrorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the JVM creates the single INSTANCE only when this nested class is first
   * initialized.
   */
  private static final class InstanceHolder {
    private static final MessageLoadErrorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageLoadErrorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
