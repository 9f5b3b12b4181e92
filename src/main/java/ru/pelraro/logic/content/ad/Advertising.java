package ru.pelraro.logic.content.ad;

import java.io.Serializable;
import java.util.Objects;

/**
 * Groups ad-related value types: a serializable ad kind enum and an immutable width/height pair
 * used to describe a list size.
 */
public interface Advertising {
    enum Type implements Serializable {
        BANNERS,
        PARALLAX
    }

    /**
     * Immutable size value; from always creates a new instance, while zeros returns one shared
     * instance, so compare sizes with equals rather than ==.
     */
    final class MailListSize implements Serializable {
        private static final long serialVersionUID = -1001098633598391519L;

        private final int mWidth;
        private final int mHeight;

        private MailListSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public static MailListSize from(int width, int height) {
            return new MailListSize(width, height);
        }

        public static MailListSize zeros() {
            return ZEROS;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            // An exact class check rather than instanceof keeps equality symmetric; since the
            // class is final the two give the same result.
            if (o == null || MailListSize.class != o.getClass()) {
                return false;
            }

            MailListSize mailListSize = (MailListSize) o;
            if (mWidth != mailListSize.mWidth) return false;
            return mHeight == mailListSize.mHeight;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        /**
         * Hashes both dimensions so equal sizes, such as from(0, 0) and zeros(), produce equal
         * hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(mWidth, mHeight);
        }

        /**
         * Built during class initialization, so zeros() always returns this same instance.
         */
        private static final MailListSize ZEROS = new MailListSize(0, 0);
    }
}
