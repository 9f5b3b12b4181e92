package ru.pelraro.logic.pushfilters;

/**
 * A change of a push filter made by the user and not yet sent to the server.
 */
public interface PushFilterAction {

    enum Type {
        ITEM_CLICK,
        GROUP_CLICK
    }

    long getItemId();

    Type getType();

    /** The state of the filter before the change, to roll it back when the server refuses it. */
    boolean getPreviousState();
}
