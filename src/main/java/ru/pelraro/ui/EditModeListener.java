/*
 * Callback told when edit mode switches on or off.
 */
package ru.pelraro.ui;

public interface EditModeListener {
    void onEditModeChanged(boolean isEditMode);
}
