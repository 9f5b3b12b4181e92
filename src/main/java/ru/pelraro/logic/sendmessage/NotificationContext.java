/*
 * Carries the per-call options a NotificationBuilder subclass reads: draft, no-auth, with-edit,
 * retry, progress, custom text and an optional builder to reuse. Instances are made only through
 * NotificationContextBuilder, whose package-level static getters feed the constructor. All fields
 * are final, but the held NotificationCompat.Builder is a mutable object that the sending builder
 * modifies in place. Unset options default to false, 0, null and null.
 */
package ru.pelraro.logic.sendmessage;

import androidx.core.app.NotificationCompat;

public class NotificationContext {

    private final boolean draft;
    private final boolean noAuth;
    private final boolean withEdit;
    private final boolean retry;
    private final int progressMax;
    private final int progress;
    private final String customText;
    /**
     * Non-null only when the caller wants an existing notification builder reused; the same object
     * is shared, not copied.
     */
    private final NotificationCompat.Builder builder;

    public static NotificationContextBuilder newBuilder() {
        return new NotificationContextBuilder();
    }

    /**
     * All flags false, progress 0 of 0 and no custom text; for the sending builder this means an
     * indeterminate bar.
     */
    public static NotificationContext createDefault() {
        return newBuilder().build();
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public String getCustomText() {
        return customText;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isWithEdit() {
        return withEdit;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isNoAuth() {
        return noAuth;
    }

    /**
     * Copies the builder's values at this moment, so later changes to the
     * NotificationContextBuilder do not reach this instance, apart from the shared notification
     * builder reference.
     */
    NotificationContext(NotificationContextBuilder builder) {
        draft = NotificationContextBuilder.getDraft(builder);
        noAuth = NotificationContextBuilder.getNoAuth(builder);
        withEdit = NotificationContextBuilder.getWithEdit(builder);
        retry = NotificationContextBuilder.getRetry(builder);
        progressMax = NotificationContextBuilder.getProgressMax(builder);
        progress = NotificationContextBuilder.getProgress(builder);
        customText = NotificationContextBuilder.getText(builder);
        this.builder = NotificationContextBuilder.getBuilder(builder);
    }


    /**
     * Setters return this for chaining; any order works, and the last call for a field wins.
     */
    public static class NotificationContextBuilder {

        private boolean draft;
        private boolean noAuth;
        private boolean withEdit;
        private boolean retry;
        private int progressMax;
        private int progress;
        private String customText;
        private NotificationCompat.Builder builder;

        /**
         * Static, package-level readers that let NotificationContext read the private fields
         * without public getters on the builder.
         */
        static NotificationCompat.Builder getBuilder(NotificationContextBuilder builder) {
            return builder.builder;
        }

        static int getProgress(NotificationContextBuilder builder) {
            return builder.progress;
        }

        static boolean getDraft(NotificationContextBuilder builder) {
            return builder.draft;
        }

        static boolean getWithEdit(NotificationContextBuilder builder) {
            return builder.withEdit;
        }

        static boolean getRetry(NotificationContextBuilder builder) {
            return builder.retry;
        }

        static boolean getNoAuth(NotificationContextBuilder builder) {
            return builder.noAuth;
        }

        static int getProgressMax(NotificationContextBuilder builder) {
            return builder.progressMax;
        }

        static String getText(NotificationContextBuilder builder) {
            return builder.customText;
        }

        public NotificationContext build() {
            return new NotificationContext(this);
        }

        /**
         * Not checked against progressMax; both values go unchanged to setProgress.
         */
        public NotificationContextBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public NotificationContextBuilder setBuilder(NotificationCompat.Builder builder) {
            this.builder = builder;
            return this;
        }

        public NotificationContextBuilder setDraft(boolean draft) {
            this.draft = draft;
            return this;
        }

        /**
         * Takes no argument: it can only switch withEdit on, and nothing on this builder turns it
         * off again.
         */
        public NotificationContextBuilder setWithEdit() {
            this.withEdit = true;
            return this;
        }

        public NotificationContextBuilder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public NotificationContextBuilder setNoAuth(boolean noAuth) {
            this.noAuth = noAuth;
            return this;
        }

        public NotificationContextBuilder setProgressMax(int progressMax) {
            this.progressMax = progressMax;
            return this;
        }

        /**
         * A null or empty text makes the error builder fall back to the recipients-and-subject
         * line.
         */
        public NotificationContextBuilder setText(String text) {
            this.customText = text;
            return this;
        }
    }
}
