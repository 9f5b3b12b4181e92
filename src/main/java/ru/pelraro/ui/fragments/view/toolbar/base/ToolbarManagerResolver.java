/*
 * Lets a component hand out its ToolbarManager without callers knowing which class created it.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

public interface ToolbarManagerResolver {
    ToolbarManager getToolbarManager();
}
