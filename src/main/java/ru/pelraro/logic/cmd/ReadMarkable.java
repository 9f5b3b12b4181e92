package ru.pelraro.logic.cmd;

/**
 * Implemented by items whose read state can be read and set.
 */
public interface ReadMarkable {

    void setUnread(boolean value);

    boolean isUnread();

    String getReadMarkableFieldName();
}
