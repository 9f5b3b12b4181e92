/*
 * Maps a schedule-send DTO to a Configuration.Schedule value holding the enabled flag, the default
 * tab and the delay. The delay is narrowed with intValue() and then widened back to long by the
 * constructor, so a value outside the int range is truncated before it is stored.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOScheduledSendMapper implements DTOMapper<DTOConfiguration.Config.ScheduleSendConfig, Configuration.Schedule> {

    @Override
    public Configuration.Schedule mapEntity(DTOConfiguration.Config.ScheduleSendConfig entry) {
        return new ScheduledSendConfig(entry.isScheduleSend(), entry.getDefaultTab(), entry.getDelay().intValue());
    }

    /**
     * Public immutable value class. Both equals and hashCode cover all three fields and call
     * methods on mDefaultTab, so they require a non-null tab.
     */
    public static class ScheduledSendConfig implements Configuration.Schedule {
        private final boolean mIsEnabled;
        private final String mDefaultTab;
        private final long mDelay;

        public ScheduledSendConfig(boolean enabled, String defaultTab, long delay) {

            mIsEnabled = enabled;
            mDefaultTab = defaultTab;
            mDelay = delay;
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public String getDefaultTab() {
            return mDefaultTab;
        }

        @Override
        public long getDelay() {
            return mDelay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ScheduledSendConfig that = (ScheduledSendConfig) o;

            if (mIsEnabled != that.mIsEnabled) return false;
            if (mDelay != that.mDelay) return false;
            return mDefaultTab.equals(that.mDefaultTab);
        }

        @Override
        public int hashCode() {
            int result = (mIsEnabled ? 1 : 0);
            result = 31 * result + mDefaultTab.hashCode();
            // Folds the 64-bit delay into an int by XOR-ing its high and low halves, the same
            // formula Long.hashCode uses; a delay of 5 gives 5.
            result = 31 * result + (int) (mDelay ^ (mDelay >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ScheduledSendConfig{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mDefaultTab='" + mDefaultTab + '\'' +
                    ", mDelay=" + mDelay +
                    '}';
        }
    }
}
