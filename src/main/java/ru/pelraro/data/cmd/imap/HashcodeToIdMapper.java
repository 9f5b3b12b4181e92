package ru.pelraro.data.cmd.imap;

import java.util.Set;
import java.util.TreeSet;

/**
 * Maps objects to an unique Id
 */
class HashcodeToIdMapper {
    private Set usedIds = new TreeSet();

    public long map(Object object) {
        // Math.abs(Integer.MIN_VALUE) stays negative, so that hash maps to -2147483648. On a
        // collision the id probes upward: if 7 is taken, it becomes 8.
        long id = Math.abs(object.hashCode());

        while(usedIds.contains(id)) {
            ++id;
        }
        usedIds.add(id);

        return id;
    }

    /**
     * Mark id as used so they can't be provided by {@link #map(Object)} if they hash code equals to provided id
     */
    public void markOccupiedIds(long... ids) {
        // Ids marked here are skipped by later map calls but do not change ids already handed out.
        for (long id : ids) {
            usedIds.add(id);
        }
    }
}
