/*
 * Maps a quick-actions tutorial DTO to an immutable QuickActionsTutorial value. The design name
 * string is upper-cased and resolved against the DesignName enum, with SMALL_SWIPE_WITH_BACKGROUND
 * used when no constant matches. The enabled flag and start counter are copied unchanged into a
 * private implementation that has value equality.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOQuickActionsTutorialMapper implements DTOMapper<DTOConfiguration.Config.QuickActionsTutorial, Configuration.QuickActionsTutorial> {

    @Override
    public Configuration.QuickActionsTutorial mapEntity(DTOConfiguration.Config.QuickActionsTutorial entity) {
        Configuration.QuickActionsTutorial.DesignName name;

        try {
            // Upper-casing with Locale.ENGLISH keeps the lookup independent of the device locale,
            // avoiding locale-specific rules such as the Turkish dotted i, so
            // "small_swipe_with_background" still resolves.
            name = Configuration.QuickActionsTutorial.DesignName.valueOf(entity.getTutorialDesignName().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            name = Configuration.QuickActionsTutorial.DesignName.SMALL_SWIPE_WITH_BACKGROUND;
        }

        return new QuickActionsTutorialImpl(
                entity.isEnabled(),
                entity.getStartCounter(),
                name);
    }

    /**
     * Immutable holder whose equality compares all three fields, with the enum name compared by
     * identity.
     */
    private static class QuickActionsTutorialImpl implements Configuration.QuickActionsTutorial {
        private final boolean mIsEnabled;
        private final int mStartCounter;
        private final Configuration.QuickActionsTutorial.DesignName mName;

        QuickActionsTutorialImpl(boolean isEnabled, int startCounter, @NonNull DesignName name) {
            mIsEnabled = isEnabled;
            mStartCounter = startCounter;
            mName = name;
        }

        @Override
        @NonNull
        public DesignName getDesignName() {
            return mName;
        }

        @Override
        public int getStartCounter() {
            return mStartCounter;
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            QuickActionsTutorialImpl that = (QuickActionsTutorialImpl) o;

            if (mIsEnabled != that.mIsEnabled) return false;
            if (mStartCounter != that.mStartCounter) return false;
            return mName == that.mName;
        }

        @Override
        public int hashCode() {
            // Starts from the flag as 1 or 0, then folds in the counter and the name hash with
            // multiplier 31. It covers the same fields that equals compares, so equal instances
            // hash alike.
            int result = (mIsEnabled ? 1 : 0);
            result = 31 * result + mStartCounter;
            result = 31 * result + mName.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "QuickActionsTutorialImpl{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mStartCounter=" + mStartCounter +
                    ", mName=" + mName +
                    '}';
        }
    }
}
