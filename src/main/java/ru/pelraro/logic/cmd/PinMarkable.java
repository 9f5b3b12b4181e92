/*
 * Lets an item hold a pinned state and name the field that stores it.
 */
package ru.pelraro.logic.cmd;

public interface PinMarkable {

    void setPinned(boolean value);

    boolean isPinned();

    String getPinMarkableFieldName();
}
