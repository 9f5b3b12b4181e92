/*
 * Supplies an EditNewMailInteractor by handing a DataManager from managerProvider to the module's
 * editNewMailInteractor.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ViewModelModule_ProvideEditNewMailInteractorFactory implements Factory<EditNewMailInteractor> {
  private Provider<DataManager> managerProvider;

  @Override
  public EditNewMailInteractor get() {
    // Each get() reads the provider again, and the factory keeps no interactor.
    return provideEditNewMailInteractor(managerProvider.get());
  }

  public static EditNewMailInteractor provideEditNewMailInteractor(DataManager manager) {
    // A null from the module ends in NullPointerException rather than a null return.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.editNewMailInteractor(manager));
  }
}
