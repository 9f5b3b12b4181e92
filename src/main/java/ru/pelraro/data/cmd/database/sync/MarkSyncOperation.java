/*
 * Enum pairing each mark change with an action word, "set" or "unset", and a mark name, "unread",
 * "flagged" or "pinned". The getters return the two parts.
 */
package ru.pelraro.data.cmd.database.sync;

public enum MarkSyncOperation {

    SET_UNREAD("set", "unread"),
    UNSET_UNREAD("unset", "unread"),
    SET_FLAGGED("set", "flagged"),
    UNSET_FLAGGED("unset", "flagged"),
    SET_PINNED("set", "pinned"),
    UNSET_PINNED("unset", "pinned");

    private final String mAction;
    private final String mMark;

    MarkSyncOperation(String action, String mark) {
        mAction = action;
        mMark = mark;
    }

    public String getAction() {
        return mAction;
    }

    public String getMark() {
        return mMark;
    }
}
