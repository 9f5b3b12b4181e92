/*
 * Produces a FallbackItemStateCreator. get takes a DataManager from its provider, and newInstance
 * passes it to the constructor as the only dependency.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FallbackItemStateCreator_Factory implements Factory<FallbackItemStateCreator> {
  // Read anew on each get call; this factory holds no DataManager of its own.
  private Provider<DataManager> dataManagerProvider;

  @Override
  public FallbackItemStateCreator get() {
    return newInstance(dataManagerProvider.get());
  }

  public static FallbackItemStateCreator newInstance(DataManager dataManager) {
    return new FallbackItemStateCreator(dataManager);
  }
}
