/*
 * Supplies a LoginLogsInteractor from the application Context and a DataManager. Both are fetched
 * from their providers and passed to the module's loginLogsInteractor.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ViewModelModule_ProvideLoginLogsInteractorFactory implements Factory<LoginLogsInteractor> {
  private Provider<Context> contextProvider;

  private Provider<DataManager> managerProvider;

  @Override
  public LoginLogsInteractor get() {
    // The context is fetched before the manager. An exception from either provider stops the build
    // before the module runs.
    return provideLoginLogsInteractor(contextProvider.get(), managerProvider.get());
  }

  public static LoginLogsInteractor provideLoginLogsInteractor(Context context,
      DataManager manager) {
    // A null result from the module is rejected here with NullPointerException, and each call
    // builds through the module again.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.loginLogsInteractor(context, manager));
  }
}
