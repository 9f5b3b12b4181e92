/*
 * Supplies a ColoredTagsInteractor from four inputs: the application Context, a RequestArbiter, a
 * DataManager and a CoroutineDispatcher. Each is fetched from its own provider and handed to the
 * module's coloredTagsInteractor.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsInteractor;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class ViewModelModule_ProvideColoredTagsInteractorFactory implements Factory<ColoredTagsInteractor> {
  private Provider<Context> contextProvider;

  private Provider<RequestArbiter> arbiterProvider;

  private Provider<DataManager> managerProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  @Override
  public ColoredTagsInteractor get() {
    // Inputs are fetched in the order context, arbiter, manager, dispatcher. An exception from one
    // provider means the later ones are never queried and the module is not called.
    return provideColoredTagsInteractor(contextProvider.get(), arbiterProvider.get(), managerProvider.get(), dispatcherProvider.get());
  }

  public static ColoredTagsInteractor provideColoredTagsInteractor(Context context,
      RequestArbiter arbiter, DataManager manager, CoroutineDispatcher dispatcher) {
    // The module's result is checked for null before it is returned; every call builds a result
    // through the module again.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.coloredTagsInteractor(context, arbiter, manager, dispatcher));
  }
}
