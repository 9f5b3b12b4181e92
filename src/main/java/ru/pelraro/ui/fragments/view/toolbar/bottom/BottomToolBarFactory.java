/*
 * Creates the bottom toolbar for one activity. The activity is fixed at construction, and each
 * createBottomToolBar call returns a new BottomAppBarView wired with the listeners, presenter
 * factory, drawer delegate, snackbar updater and configuration passed in.
 */
package ru.pelraro.ui.fragments.view.toolbar.bottom;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.config.Configuration;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccountSelectionListener;
import ru.pelraro.ui.BottomAppBarView;
import ru.pelraro.ui.FadeListener;
import ru.pelraro.ui.navigation.DrawerDelegate;

public class BottomToolBarFactory {
    /**
     * The same activity is shared by every bottom bar this factory creates.
     */
    private final FragmentActivity activity;

    public BottomToolBarFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The argument order differs from the parameter order: drawerDelegate goes to the constructor
     * second, ahead of accountSelectionListener.
     */
    public BottomToolBar createBottomToolBar(AccountSelectionListener accountSelectionListener, FadeListener fadeListener, PresenterFactory presenterFactory, DrawerDelegate drawerDelegate, SnackbarUpdater snackbarUpdater, Configuration configuration) {
        return new BottomAppBarView(activity, drawerDelegate, accountSelectionListener, fadeListener, presenterFactory, snackbarUpdater, configuration);
    }
}
