package ru.pelraro.ui;

import ru.pelraro.ui.accessibility.DrawerType;

/**
 * A screen whose bottom toolbar follows which bottom drawer (folders, actions, account) is open.
 */
public interface BottomDrawerResolver {
    void setBottomDrawerType(DrawerType drawerType);
}
