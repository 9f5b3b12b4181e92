package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * Drawable resources of the mail actions shown in a toolbar's menu.
 */
public interface MenuActionIcons {
    int getMoveIcon();

    int getArchiveIcon();

    int getPinIcon();

    int getFlagIcon();

    int getSpamIcon();

    int getDeleteIcon();

    int getReadIcon();
}
