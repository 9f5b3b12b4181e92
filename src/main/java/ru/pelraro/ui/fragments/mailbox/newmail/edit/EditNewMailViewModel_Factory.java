/*
 * Creates EditNewMailViewModel objects by taking an EditNewMailInteractor from its provider and
 * passing it to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditNewMailViewModel_Factory implements Factory<EditNewMailViewModel> {
    private Provider<EditNewMailInteractor> interactorProvider;

    public static EditNewMailViewModel newInstance(EditNewMailInteractor editNewMailInteractor) {
        return new EditNewMailViewModel(editNewMailInteractor);
    }

    @Override // javax.inject.Provider
    public EditNewMailViewModel get() {
        // Returns a new view model on every call, and requests the interactor from the provider
        // each time.
        return newInstance(this.interactorProvider.get());
    }
}
