/*
 * Describes one change to the helper at a fixed index, built by chaining methods that each return
 * this. A null Boolean field means not set, so callers check the has methods before the matching
 * getters, whose unboxing throws NullPointerException when the field is null.
 */
package ru.pelraro.logic.helpers;

public class HelperUpdateTransaction {
    private final int index;
    private Boolean state;
    private Boolean showRequested;
    private Boolean closeRequested;
    /**
     * When true, HelpersRepositoryImpl applies the change in memory but sends no server command.
     */
    private boolean localOnly;
    private boolean fromSettings;

    public HelperUpdateTransaction(int index) {
        this.index = index;
    }

    public boolean getCloseRequested() {
        return closeRequested;
    }

    public int getIndex() {
        return index;
    }

    public boolean getShowRequested() {
        return showRequested;
    }

    public boolean hasCloseRequested() {
        return closeRequested != null;
    }

    /**
     * Setting only a state does not count as a change here.
     */
    public boolean hasChanges() {
        return hasShowRequested() || hasCloseRequested();
    }

    public boolean hasShowRequested() {
        return showRequested != null;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean getState() {
        return state;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public HelperUpdateTransaction markLocalOnly() {
        this.localOnly = true;
        return this;
    }

    public boolean isFromSettings() {
        return fromSettings;
    }

    /**
     * The change was made on a settings screen.
     */
    public HelperUpdateTransaction markFromSettings() {
        this.fromSettings = true;
        return this;
    }

    public HelperUpdateTransaction requestShow() {
        showRequested = true;
        return this;
    }

    public HelperUpdateTransaction withState(boolean state) {
        this.state = state;
        return this;
    }
}
