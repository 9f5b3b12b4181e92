package ru.pelraro.ui.navigation;

/**
 * Tells the screens whether one of the drawers (account, folders, actions sheets) is open.
 */
public interface DrawerDelegate {

    boolean isAnyDrawerOpen();

    boolean isAccountDrawerOpen();

    /**
     * A drawer is shown over the content.
     */
    default boolean isDrawerShown() {
        return isAnyDrawerOpen();
    }

    /**
     * The content under an open drawer keeps its state (toolbar, status bar) until the drawer
     * closes.
     */
    default boolean isDrawerLocked() {
        return isAnyDrawerOpen();
    }
}
