/*
 * Maps schema versions to Cleaner instances and picks the one that applies to an old database
 * version. Subclasses register pairs with addEntry, typically from their constructor. getCleaner
 * then returns the cleaner of the highest registered version that is not above the given one.
 */
package ru.pelraro.data.migration;

import java.util.TreeSet;

import ru.pelraro.util.log.Log;

public abstract class AbstractCleanUpFactory {

    private static final Log log = Log.getLog("AbstractCleanUpFactory");

    /**
     * Kept sorted by version; TreeSet.add ignores an entry whose version is already present,
     * because compareTo returns 0, so the first cleaner registered for a version stays.
     */
    private TreeSet<CleanUpEntry> entries = new TreeSet<>();

    protected void addEntry(int step, Cleaner cleaner) {
        entries.add(new CleanUpEntry(step, cleaner));
    }

    public Cleaner getCleaner(int oldVersion) {
        CleanUpEntry result = null;
        log.d("old version : " + oldVersion);
        if(oldVersion >= 0) {
            // The lookup key carries no cleaner, because only the version takes part in
            // comparison.
            CleanUpEntry key = new CleanUpEntry(oldVersion, null);
            // floor finds the greatest entry not above the key; with entries 1, 48, 52, 55 and 89,
            // old version 50 gives entry 48, and old version 0 gives null, so no cleaner.
            result = entries.floor(key);
            log.d("CleanUpEntry : " + result);
        }
        else {
            throw new IllegalArgumentException("Version is negative. Version = " + oldVersion);
        }

        return result != null ? result.getCleaner() : null;
    }

    private static class CleanUpEntry implements Comparable<CleanUpEntry> {

        private final int mVersion;
        private final Cleaner mCleaner;

        CleanUpEntry(int step, Cleaner cleaner) {
            mVersion = step;
            mCleaner = cleaner;
        }

        @Override
        public int compareTo(CleanUpEntry another) {
            int lhs = mVersion;
            int rhs = another.mVersion;
            return lhs - rhs;
        }

        public Cleaner getCleaner() {
            return mCleaner;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CleanUpEntry)) {
                return false;
            }
            CleanUpEntry that = (CleanUpEntry) o;
            // Equality and hash use only the version, matching compareTo.
            return mVersion == that.mVersion;
        }

        @Override
        public int hashCode() {
            return mVersion;
        }

        @Override
        public String toString() {
            return "CleanUpEntry{" +
                    "mVersion=" + mVersion +
                    ", mCleaner=" + mCleaner +
                    '}';
        }
    }
}
