/*
 * Counts events inside a time window and keeps the count in a PeriodStorage under a key that each
 * subclass fixes. BasePeriod holds the window as start and end. increment drops times before start
 * and adds one inside the window. Past the end, it asks the subclass to refresh the window and
 * then restarts the count at 1. get reads the stored count but reports 0 once the clock passes the
 * end. EverPeriod and SessionPeriod never move the window, VersionPeriod restarts counting when
 * the stored version is older than the current one, and DatePeriod rolls its window forward in
 * calendar steps.
 */
package ru.pelraro.logic.plates;

import androidx.annotation.VisibleForTesting;

import java.util.Calendar;

import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public interface Period {
    void increment(long initialTime);

    int get();

    PeriodStorage getStorage();

    /**
     * Shared counting logic; a subclass supplies the storage key and a refresh that recomputes
     * start and end from the stored state and the current time, and that may reset the counter.
     */
    abstract class BasePeriod implements Period {

        final TimeProvider timeProvider;
        PeriodStorage storage;
        /**
         * These defaults make the window unbounded, so until a subclass narrows it every time is
         * counted and the past-end branch of increment is never taken.
         */
        private long start = Long.MIN_VALUE;
        private long end = Long.MAX_VALUE;

        public BasePeriod(PeriodStorage storage) {
            this(storage, new TimeUtils.Time());
        }

        BasePeriod(PeriodStorage storage, TimeProvider timeProvider) {
            this.storage = storage;
            this.timeProvider = timeProvider;
        }

        abstract String getKey();

        abstract void refresh(PeriodStorage storage, long currentTime);

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        protected void resetCounter() {
            storage.putLong(getKey(), 0);
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        @Override
        public final int get() {
            // Only the reported value is zeroed; the stored count stays until a later increment
            // refreshes the window.
            if (timeProvider.getCurrentTimeMillis() > getEnd()) {
                return 0;
            }
            return (int) storage.getLong(getKey());
        }

        @Override
        public PeriodStorage getStorage() {
            return storage;
        }

        @Override
        public final void increment(long initialTime) {
            // initialTime is the event's own time and is checked against the window, while refresh
            // below is given the provider's current time instead.
            if (initialTime < getStart()) {
                return;
            }
            if (initialTime <= getEnd()) {
                storage.putLong(getKey(), storage.getLong(getKey()) + 1);
            } else {
                refresh(storage, timeProvider.getCurrentTimeMillis());
                // Written after refresh so that a reset inside refresh cannot wipe this first
                // count of the new window.
                storage.putLong(getKey(), 1);
            }
        }
    }

    /**
     * Counts across all time: the window keeps its defaults and refresh does nothing.
     */
    class EverPeriod extends BasePeriod {
        public EverPeriod(PeriodStorage storage) {
            super(storage);
        }

        @VisibleForTesting
        EverPeriod(PeriodStorage storage, TimeUtils.Time timeProvider) {
            super(storage, timeProvider);
        }

        @Override
        String getKey() {
            return "_ever_counter";
        }

        @Override
        void refresh(PeriodStorage storage, long currentTime) {
        }
    }

    /**
     * Same unbounded counting as EverPeriod under its own key; the count lasts as long as the
     * storage it is given.
     */
    class SessionPeriod extends BasePeriod {
        public SessionPeriod(PeriodStorage storage) {
            super(storage);
        }

        @Override
        String getKey() {
            return "_session_counter";
        }

        @Override
        void refresh(PeriodStorage storage, long currentTime) {
        }
    }

    class VersionPeriod extends BasePeriod {
        private final VersionFetcher versionFetcher;

        public VersionPeriod(PeriodStorage storage) {
            this(storage, new BuildConfigVersionFetcher(), new TimeUtils.Time());
        }

        @VisibleForTesting
        VersionPeriod(PeriodStorage storage, VersionFetcher versionFetcher, TimeUtils.Time timeProvider) {
            super(storage, timeProvider);
            this.versionFetcher = versionFetcher;
            // Runs after versionFetcher is assigned because refresh reads it; it sets start so
            // that events from before the last recorded version change are not counted.
            refresh(storage, timeProvider.getCurrentTimeMillis());
        }

        @Override
        String getKey() {
            return "_version_counter";
        }

        @Override
        void refresh(PeriodStorage storage, long currentTime) {
            long lastVersion = this.storage.getLong("_last_version");
            // A stored 0 means no version was ever recorded. Example: stored 5 and current 6
            // records 6, stamps now as the new start and resets the count; stored 6 or higher
            // keeps the earlier start.
            if (lastVersion == 0L || lastVersion < versionFetcher.getCurrentVersion()) {
                this.storage.putLong("_last_version", versionFetcher.getCurrentVersion());
                this.storage.putLong("_last_version_update", currentTime);
                setStart(currentTime);
                resetCounter();
            } else {
                setStart(this.storage.getLong("_last_version_update"));
            }
        }

        static class BuildConfigVersionFetcher implements VersionFetcher {
            @Override
            public int getCurrentVersion() {
                return 67979;
            }
        }
    }

    /**
     * Windows are calendar-aligned: each ends monthOffset months and dayOffset days after local
     * midnight of its start, and the stored start date carries the window across instances.
     */
    class DatePeriod extends BasePeriod {
        private int monthOffset;
        private int dayOffset;

        public DatePeriod(PeriodStorage storage, int monthOffset, int dayOffset) {
            super(storage);
            initOffsets(storage, monthOffset, dayOffset);
        }

        public DatePeriod(PeriodStorage storage, int monthOffset, int dayOffset, TimeProvider timeProvider) {
            super(storage, timeProvider);
            initOffsets(storage, monthOffset, dayOffset);
        }

        private void initOffsets(PeriodStorage storage, int monthOffset, int dayOffset) {
            this.monthOffset = monthOffset;
            this.dayOffset = dayOffset;
            // The offsets are assigned before this call because computePeriodEnd, reached through
            // refresh, reads them.
            refresh(storage, timeProvider.getCurrentTimeMillis());
        }

        public DatePeriod(PeriodStorage storage, int dayOffset, TimeProvider timeProvider) {
            this(storage, 0, dayOffset, timeProvider);
        }

        @Override
        protected void refresh(PeriodStorage storage, long currentTime) {
            long startTime = storage.getLong("_start_date");
            long timeEnd;
            // A stored 0 means no window exists yet, so the first one starts now.
            if (startTime == 0L) {
                storage.putLong("_start_date", currentTime);
                startTime = currentTime;
                setStart(startTime);
                timeEnd = computePeriodEnd(getStart());
                setEnd(timeEnd);
            } else {
                timeEnd = computePeriodEnd(startTime);
                // Example with dayOffset 7: the stored start is on day 0 and now is day 20. The
                // day-7 end has passed, so the count resets. The loop then steps to windows ending
                // at midnight of day 14 and then day 21, and stops once the end covers day 20.
                if (timeEnd < currentTime) {
                    resetCounter();
                    // Move forward period by period until the current time is covered
                    while (timeEnd < currentTime) {
                        startTime = timeEnd;
                        timeEnd = computePeriodEnd(timeEnd);
                    }
                }
                // Saving the advanced start keeps later instances from replaying the same steps.
                storage.putLong("_start_date", startTime);
                setStart(startTime);
                setEnd(timeEnd);
            }
        }

        /**
         * Uses the default time zone, so boundaries fall on local midnight. Days are added before
         * months; from 31 January with dayOffset 0 and monthOffset 1 the result clamps to midnight
         * of the last day of February.
         */
        private long computePeriodEnd(long start) {
            Calendar duration = Calendar.getInstance();
            duration.setTimeInMillis(start);
            duration.set(Calendar.HOUR_OF_DAY, 0);
            duration.set(Calendar.MINUTE, 0);
            duration.set(Calendar.SECOND, 0);
            duration.set(Calendar.MILLISECOND, 0);
            duration.add(Calendar.DAY_OF_MONTH, dayOffset);
            duration.add(Calendar.MONTH, monthOffset);
            return duration.getTimeInMillis();
        }

        @Override
        String getKey() {
            return "_date_counter";
        }
    }

    interface VersionFetcher {
        int getCurrentVersion();
    }
}
