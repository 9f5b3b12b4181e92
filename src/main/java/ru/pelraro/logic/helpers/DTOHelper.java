package ru.pelraro.logic.helpers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One helper as the server sends it: its index and the state the {@link Helper} keeps.
 */
public class DTOHelper {

    private final int index;
    private final boolean state;
    private final long time;
    private final int showCount;
    private final int closeCount;

    public DTOHelper(int index, boolean state, long time, int showCount, int closeCount) {
        this.index = index;
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    /**
     * Reads {"index", "state", "time", "show_count", "close_count"}; index is required, the
     * others default to false and 0.
     */
    public static DTOHelper fromJson(JSONObject json) throws JSONException {
        return new DTOHelper(json.getInt("index"), json.optBoolean("state", false), json.optLong("time", 0L),
                json.optInt("show_count", 0), json.optInt("close_count", 0));
    }

    public int getIndex() {
        return index;
    }

    public boolean getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getCloseCount() {
        return closeCount;
    }
}
