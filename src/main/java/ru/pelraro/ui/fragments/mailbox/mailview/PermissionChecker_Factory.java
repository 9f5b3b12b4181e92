/*
 * Makes a PermissionChecker from the application Context and a DataManager. get reads both
 * providers, and newInstance passes them to the constructor in that order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PermissionChecker_Factory implements Factory<PermissionChecker> {
  // Carries the ApplicationContext qualifier, so the Context that arrives here is the application
  // context, not an activity context.
  private Provider<Context> contextProvider;

  private Provider<DataManager> dataManagerProvider;

  @Override
  public PermissionChecker get() {
    return newInstance(contextProvider.get(), dataManagerProvider.get());
  }

  public static PermissionChecker newInstance(Context context, DataManager dataManager) {
    return new PermissionChecker(context, dataManager);
  }
}
