/*
 * Source of a selected-item count, which the selection grouper sums.
 */
package ru.pelraro.logic.folders;

public interface ItemsSelection {

    int getSelectedCount();

}
