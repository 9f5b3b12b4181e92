package ru.pelraro.logic.helpers;

import java.util.Objects;

/**
 * The state of one helper (a hint, a promo or a setting kept on the server) of an account: its
 * flag, when it changed last, and how often it was shown and closed.
 */
public class Helper {

    private final boolean state;
    private final long time;
    private final int showCount;
    private final int closeCount;

    public Helper(boolean state, long time, int showCount, int closeCount) {
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    public boolean getState() {
        return state;
    }

    /** For setting helpers, the flag is whether the setting is on. */
    public boolean isEnabled() {
        return state;
    }

    /** For hint helpers, the flag is set once the hint was shown. */
    public boolean isShown() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public long getLastShowTime() {
        return time;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getCloseCount() {
        return closeCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Helper)) return false;
        Helper helper = (Helper) o;
        return state == helper.state && time == helper.time && showCount == helper.showCount
                && closeCount == helper.closeCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, time, showCount, closeCount);
    }

    @Override
    public String toString() {
        return "Helper{state=" + state + ", time=" + time + ", showCount=" + showCount
                + ", closeCount=" + closeCount + '}';
    }
}
