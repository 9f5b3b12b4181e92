package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * A screen that tells the color its toolbar is drawn in.
 */
public interface ToolbarResolver {
    int getToolbarColor();
}
