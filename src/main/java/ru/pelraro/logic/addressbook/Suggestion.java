package ru.pelraro.logic.addressbook;

/**
 * One row of the address autocomplete: an address with its display name, ranked by priority.
 */
public interface Suggestion {

    String getEmail();

    String getDisplayName();

    int getPriority();

    /**
     * Whether choosing the row adds the address.
     */
    boolean isSelectable();
}
