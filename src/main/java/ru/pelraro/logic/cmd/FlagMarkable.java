package ru.pelraro.logic.cmd;

/**
 * Implemented by items whose flagged state can be read and set.
 */
public interface FlagMarkable {

    void setFlagged(boolean value);

    boolean isFlagged();

    String getFlagMarkableFieldName();
}
