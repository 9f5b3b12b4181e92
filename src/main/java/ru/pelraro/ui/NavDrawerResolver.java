/*
 * Operations a host offers for its navigation drawer: open, close, toggle, enable, refresh and
 * state update, plus access to its DrawerDelegate.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

public interface NavDrawerResolver {
    DrawerDelegate getDrawerDelegate();

    void openDrawer();

    void closeDrawer();

    void toggleDrawer();

    void setDrawerEnabled(Boolean enabled);

    void refreshDrawer();

    void updateDrawerState();
}
