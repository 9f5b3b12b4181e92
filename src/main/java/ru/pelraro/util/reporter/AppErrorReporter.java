/*
 * Error reporter whose builders record that the user saw an error and, unless silenced, play the
 * error sound before showing the message. Each builder() call makes a fresh BuilderImpl that
 * shares this reporter's sound service and session tracker.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public class AppErrorReporter extends AbstractErrorReporter {

    private final SoundService soundService;
    private final SessionTracker sessionTracker;

    public AppErrorReporter(Context context, SessionTracker sessionTracker, SoundService soundService) {
        super(context);
        this.sessionTracker = sessionTracker;
        this.soundService = soundService;
    }

    @Override
    public void flush() {
        // Reports with no text set: the session tracker is told and the sound plays, but since the
        // message stays null no snackbar or toast appears.
        builder().report();
    }

    @Override
    public AbstractErrorReporter.Builder builder() {
        // A new builder each time, so settings such as disableSound never carry over between
        // reports.
        return new BuilderImpl(getContext(), getLifecycleHandler());
    }

    private class BuilderImpl extends BaseAppReporter.BaseBuilder<AbstractErrorReporter.Builder> implements AbstractErrorReporter.Builder {

        /**
         * Sound is on by default; only disableSound turns it off for this builder.
         */
        private boolean soundEnabled = true;

        private BuilderImpl(Context context, ActivityLifecycleHandler lifecycleHandler) {
            super(context, lifecycleHandler);
        }

        @Override
        public void report() {
            // Recorded before the sound and the base report, so it happens even when no message is
            // set.
            sessionTracker.userSawError();
            if (soundEnabled) {
                soundService.play(Sounds.errorSound());
            }
            super.report();
        }

        @Override
        public AbstractErrorReporter.Builder disableSound() {
            this.soundEnabled = false;
            return this;
        }

        @Override
        protected AbstractErrorReporter.Builder self() {
            return this;
        }

    }

}
