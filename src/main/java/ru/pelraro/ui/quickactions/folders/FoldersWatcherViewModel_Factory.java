/*
 * Builds FoldersWatcherViewModel: get pulls a fresh interactor from its provider on each call and
 * hands it to the constructor through newInstance.
 */
package ru.pelraro.ui.quickactions.folders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FoldersWatcherViewModel_Factory implements Factory<FoldersWatcherViewModel> {
    private Provider<FoldersWatcherInteractor> interactorProvider;

    public FoldersWatcherViewModel_Factory(Provider<FoldersWatcherInteractor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    @Override // javax.inject.Provider
    public FoldersWatcherViewModel get() {
        return newInstance((FoldersWatcherInteractor) this.interactorProvider.get());
    }

    /**
     * Static so a component that already holds an interactor can build the view model without
     * going through a provider.
     */
    public static FoldersWatcherViewModel newInstance(FoldersWatcherInteractor interactor) {
        return new FoldersWatcherViewModel(interactor);
    }
}
