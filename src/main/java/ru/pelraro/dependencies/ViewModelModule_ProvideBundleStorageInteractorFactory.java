/*
 * Supplies a BundleStorageInteractor built from the application Context. get() reads
 * contextProvider and passes the value to the view-model module's bundleStorageInteractor.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ViewModelModule_ProvideBundleStorageInteractorFactory implements Factory<BundleStorageInteractor> {
  private Provider<Context> contextProvider;

  @Override
  public BundleStorageInteractor get() {
    // There is no caching here, so every get() makes a new call to the module.
    return provideBundleStorageInteractor(contextProvider.get());
  }

  public static BundleStorageInteractor provideBundleStorageInteractor(Context context) {
    // This method's name differs from bundleStorageInteractor, the module method it calls. A null
    // return throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.bundleStorageInteractor(context));
  }
}
